/*
 * Pops up a small anchored menu with two entries: num reports 0 and py reports 1 to itemClick, and
 * either one then dismisses the dialog. The caller puts pixel offsets under EXTRA_ATTACH_X and
 * EXTRA_ATTACH_Y in arguments, and onStart applies them once the window exists, pinning a 156dp
 * wide window to the top-left. A NoSlopDialog with a back-key listener is used whenever an
 * activity is attached.
 */
package site.veldelia.writeshow.view.word

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class OrderDialog(private val itemClick: ((Int) -> Unit)? = null) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_order, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity the base dialog is returned, and config never adds the back-key
        // listener to it.
        return activity?.let {
            NoSlopDialog(it, R.style.DialogFragment).also { dialog ->
                config(dialog)
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onInit() {
    }

    override fun onLoad() {
    }

    override fun onObserve() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView?>(R.id.num)?.setOnSingleClickListener {
            itemClick?.invoke(0)
            this.dismiss()
        }
        requireView().findViewById<TextView?>(R.id.py)?.setOnSingleClickListener {
            itemClick?.invoke(1)
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // START|TOP gravity makes x and y offsets from the top-left, e.g. x=40, y=120 puts the
            // dialog's corner 40px right and 120px down.
            it.setGravity(Gravity.START or Gravity.TOP)
            val dialogParams = it.attributes
            dialogParams.width = 156.dp2Px(it.context)
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogParams.dimAmount = .2f
            // Missing keys read as 0; with no arguments at all, x and y keep their current values.
            arguments?.let { b ->
                dialogParams.y = b.getInt(Companion.EXTRA_ATTACH_Y)
                dialogParams.x = b.getInt(Companion.EXTRA_ATTACH_X)
            }
            it.attributes = dialogParams
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning false leaves the key unconsumed, so the dialog's default back handling
            // still runs as well.
            false
        }
    }

    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
