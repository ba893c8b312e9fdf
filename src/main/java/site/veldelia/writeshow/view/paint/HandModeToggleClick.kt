/*
 * Click handler that flips the view model's hand-mode flag, persists the new value, updates the
 * draw panel and shows a toast naming the mode.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

internal class HandModeToggleClick(private val activity: FreePaintActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // A null flag counts as false; for example, false flips to true, is saved as true, and the
        // panel gets setIsPenModel(false).
        val isHandSet = activity.viewModel.isHandModel.value ?: false
        activity.viewModel.isHandModel.value = !isHandSet
        SPHolder.penModeForFreePaint = !isHandSet
        activity.findViewById<DrawPanelView>(R.id.drawPanel)
            .setIsPenModel(isHandSet)
        if (isHandSet) {
            activity.showToast("切换为触摸笔模式")
        } else {
            activity.showToast("切换为手势模式")
        }
    }
}
