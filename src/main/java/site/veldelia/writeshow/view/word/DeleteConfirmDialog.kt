/*
 * Shows a confirm/cancel dialog whose layout depends on isFolder: cancel only closes it, while
 * confirm reports type to callBack and then closes it.
 */
package site.veldelia.writeshow.view.word

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class DeleteConfirmDialog(context: Context, private val isFolder: Boolean = false, private val callBack: ((Int) -> Unit)?) :
    BaseDialog(context) {

    /**
     * Never reassigned here, so confirm always passes 0 to callBack.
     */
    private var type = 0

    override fun initLayout(): Int {
        return if (isFolder) {
            R.layout.dialog_delete_confirm
        } else {
            R.layout.dialog_delete_result_confirm
        }
    }

    override fun initView() {
        // Color 0 is fully transparent, which hides the default window background behind the
        // layout.
        window?.setBackgroundDrawable(ColorDrawable(0))
        findViewById<TextView?>(R.id.cancel)?.setOnSingleClickListener {
            dismiss()
        }
        findViewById<TextView?>(R.id.confirm)?.setOnSingleClickListener {
            callBack?.invoke(type)
            dismiss()
        }

    }
}
