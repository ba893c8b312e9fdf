/*
 * Confirmation dialog on a transparent background. Cancel only closes it. Confirm passes the
 * defaultName given at construction to callBack and then closes it.
 */
package site.veldelia.writeshow.view.editor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class CreateNewFolderDialog(context: Context, private val defaultName: String, private val callBack: ((String) -> Unit)?) : BaseDialog(context) {

    override fun initView() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // The value passed on is always the constructor's defaultName, because this code reads
            // nothing from the layout.
            callBack?.invoke(defaultName)
            dismiss()
        }
    }

    override fun initLayout(): Int {
        return R.layout.dialog_create_new_folder
    }
}
