/*
 * Shows a centered dialog of five choices. Each choice passes a fixed Float to the optional
 * itemClick callback and then dismisses the dialog. onStart sizes the window and reads optional
 * x/y offsets from the arguments, and config attaches a back-key handler.
 */
package site.veldelia.writeshow.view.paint

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class PaintVideoTypeDialog(private val itemClick: ((Float) -> Unit)? = null) :
    BaseDialogFragment() {

    companion object {
        /**
         * These keys are read from the arguments bundle in onStart as Int pixel offsets for the
         * window.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"
    }

    override fun onInit() {

    }

    override fun onLoad() {

    }

    override fun onObserve() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(activity)
            .inflate(R.layout.dialog_paint_video_type_select, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity, the base dialog is returned and config is skipped, so the
        // back-key handler is not installed.
        val context = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = NoSlopDialog(context, R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each choice computes its value in Float, for example 5f / 9f is about 0.556, and the
        // values rise from 1/3 at type0 to 5/4 at type4.
        requireView().findViewById<TextView>(R.id.type0)
            .setOnSingleClickListener {
                itemClick?.invoke(1f / 3f)
                dismiss()
            }
        requireView().findViewById<TextView>(R.id.type1)
            .setOnSingleClickListener {
                itemClick?.invoke(5f / 9f)
                dismiss()
            }
        requireView().findViewById<TextView>(R.id.type2)
            .setOnSingleClickListener {
                itemClick?.invoke(1f)
                dismiss()
            }
        requireView().findViewById<TextView>(R.id.type3)
            .setOnSingleClickListener {
                itemClick?.invoke(10f / 9f)
                dismiss()
            }
        requireView().findViewById<TextView>(R.id.type4)
            .setOnSingleClickListener {
                itemClick?.invoke(5f / 4f)
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                //设置窗口显示位置
                window.setGravity(Gravity.CENTER)
                val layoutParams = window.attributes
                // On a screen 1080 pixels wide this gives 864, and the height wraps the content.
                layoutParams.width = (getScreenWidth(window.context) * 0.8f).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.dimAmount = 0.2f
                // getInt gives 0 for a missing key, which leaves that axis unshifted. With CENTER
                // gravity, the offsets move the window away from the center.
                arguments?.let {
                    layoutParams.y = it.getInt(EXTRA_ATTACH_Y)
                    layoutParams.x = it.getInt(EXTRA_ATTACH_X)
                }
                // Assigning the attributes back applies the edited size, dim and offsets to the
                // window.
                window.attributes = layoutParams
            }
        }
    }

    private fun config(dialog: Dialog) {
        // Dismisses only on the back key's down event, and returning false leaves the event
        // unconsumed.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }
}
