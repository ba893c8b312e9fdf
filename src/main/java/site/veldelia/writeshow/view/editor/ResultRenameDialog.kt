/*
 * Shows a centred rename dialog and passes the typed name to an optional callback. When an
 * activity is present, onCreateDialog builds a NoSlopDialog with a back-key handler attached by
 * config. onInit wires the cancel and confirm buttons on the inflated layout. onStart then sizes
 * the window, dims what is behind it and offsets it from the centre using the arguments. Confirm
 * refuses an empty field with a toast; otherwise it runs the callback and closes.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

/**
 * The callback is optional: when it is null, confirming a non-empty name only dismisses the
 * dialog.
 */
class ResultRenameDialog(private val itemClick: ((String) -> Unit)? = null) :
    BaseDialogFragment() {
    companion object {
        /**
         * Argument keys read in onStart as pixel offsets of the window; a missing key yields 0
         * from getInt, leaving the dialog exactly centred.
         */
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }

    override fun onInit() {

        requireView().findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // Only an empty field is rejected, so a name made only of spaces is still accepted.
            if (requireView().findViewById<EditText>(R.id.name).text.isNullOrEmpty()) {
                showToast("请输入作品名称")
            } else {
                // The callback runs before dismiss, so it still sees the dialog attached while
                // handling the name.
                itemClick?.invoke(requireView().findViewById<EditText>(R.id.name).text.toString())
                dismiss()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_result_rename, container, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity the framework's default dialog is used, and it gets neither the
        // custom style nor the back-key handler.
        val dialog: Dialog = activity?.let {
            NoSlopDialog(it, R.style.DialogFragment).also { noSlopDialog -> config(noSlopDialog) }
        } ?: super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onObserve() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }


    override fun onLoad() {
    }

    private fun getRootPath(): String {
        var rootPath = ""
        rootPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity?.getExternalFilesDir(null)?.absolutePath ?: ""
        } else {
            Environment.getExternalStorageDirectory().absolutePath
        }
        return rootPath
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.also { dialog ->
            dialog.window?.let { window ->
                window.setGravity(Gravity.CENTER)
                //设置属性
                val params = window.attributes
                // Width is fixed at 300dp converted to pixels, while the height follows the
                // layout's content.
                params.width = dp2Px(300, window.context)
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                params.dimAmount = 0.4f

                // Because gravity is CENTER, x and y shift the window from the centre rather than
                // from a corner, so positive y moves it downward.
                arguments?.also {
                    params.y = it.getInt(EXTRA_ATTACH_Y)
                    params.x = it.getInt(EXTRA_ATTACH_X)
                }
                // Assigning the attributes back to the window applies the changed copy.
                window.attributes = params
            }
        }
    }

    private fun config(dialog: Dialog) {
        // Back dismisses only on ACTION_DOWN, so one press closes the dialog once. Returning false
        // leaves the event unconsumed for other handlers.
        dialog.setOnKeyListener { view, key, event ->
            if (key == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }
}
