/*
 * Confirmation dialog on a transparent background. Confirm calls callBack with 0 and then
 * dismisses, while cancel only dismisses.
 */
package site.veldelia.writeshow.view.editor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class DeleteAllConfirmDialog(context: Context, private val callBack: ((Int) -> Unit)?) : BaseDialog(context) {

    override fun initView() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // The callback runs before dismiss. A null callBack still lets confirm close the
            // dialog.
            callBack?.invoke(0)
            dismiss()
        }
    }

    override fun initLayout(): Int {
        return R.layout.dialog_delete_results_confirm
    }
}
