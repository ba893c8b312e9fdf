/*
 * Confirmation dialog where confirm dismisses the dialog and then runs the caller's callBack,
 * while cancel only dismisses it.
 */
package site.veldelia.writeshow.view.mine

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class ExitAppDialog(context: Context,private val callBack:()->Unit) : BaseDialog(context) {

    override fun initView() {
        // ColorDrawable(0) gives the window a fully transparent background, so only the
        // dialog_exit_app layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))

        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // Dismissing before the callback means the dialog is already closing if callBack
            // finishes or replaces the screen.
            dismiss()
            callBack()
        }
        findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
    }

    override fun initLayout(): Int {
        return R.layout.dialog_exit_app
    }

}
