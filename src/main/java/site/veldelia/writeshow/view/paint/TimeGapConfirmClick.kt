/*
 * Confirm click for a typed time gap: empty or too-small input shows a toast, while a valid number
 * is stored in the view model and preferences, after which the keyboard closes and the time gap
 * view is dismissed.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import android.widget.EditText
import site.veldelia.mvvm_framework.utils.closeKeyboard
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

internal class TimeGapConfirmClick(private val activity: FreePaintActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val text =
            activity.findViewById<EditText>(R.id.timeGapInput).text.toString()
        if (text.isEmpty()) {
            activity.showToast("请输入正确的数值")
        } else {
            try {
                // Values below 100 are rejected; for example, 99 shows a toast and returns, while
                // 100 is accepted.
                if (text.toInt() < 100) {
                    activity.showToast("至少大于0.1秒")
                    return
                }
                activity.viewModel.nextPathTimeGap.value = text.toInt()
                SPHolder.nextPathTimeGap = text.toInt()
                closeKeyboard(activity)
                activity.dismissTimeGap()
            } catch (e: Throwable) {
                // input that is not a number is ignored
            }
        }
    }
}
