/*
 * Shows a modal prompt with confirm and cancel buttons: confirm closes the dialog and runs the
 * constructor's callback, while cancel only closes it.
 */
package site.veldelia.writeshow.view.paint

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class VipTipDialog(
    context: Context, private val callBack : () -> Unit
) : BaseDialog(context) {
    override fun initView() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The dialog is dismissed before callBack runs, so it is already closing when the
        // callback's work starts.
        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            dismiss()
            callBack()
        }
        findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
    }

    override fun initLayout(): Int {
        return R.layout.dialog_vip_tip
    }

}
