package site.veldelia.writeshow.view.paint

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

/**
 * Sets where the selected item goes in the play order: reports -1 for the front, -2 for the back
 * or the 1-based position typed in, then closes itself.
 */
class PaintIndexSetDialog(private val itemClick: ((Int) -> Unit)? = null) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 8.dp2Px(context).toFloat()
            }
            listOf("移到最前" to -1, "移到最后" to -2).forEach { (label, position) ->
                addView(TextView(context).apply {
                    text = label
                    textSize = 15f
                    setTextColor(Color.parseColor("#222222"))
                    gravity = Gravity.CENTER
                    setPadding(0, 12.dp2Px(context), 0, 12.dp2Px(context))
                    setOnSingleClickListener {
                        itemClick?.invoke(position)
                        dismiss()
                    }
                }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            val input = EditText(context).apply {
                hint = "第几位"
                inputType = InputType.TYPE_CLASS_NUMBER
                gravity = Gravity.CENTER
            }
            addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(TextView(context).apply {
                text = "确定"
                textSize = 15f
                setTextColor(Color.parseColor("#1296DB"))
                gravity = Gravity.CENTER
                setPadding(0, 12.dp2Px(context), 0, 12.dp2Px(context))
                setOnSingleClickListener {
                    // Anything but a positive number is ignored by the handler.
                    itemClick?.invoke(input.text.toString().toIntOrNull() ?: 0)
                    dismiss()
                }
            }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            val dialogParams = it.attributes
            dialogParams.width = 200.dp2Px(it.context)
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogParams.dimAmount = .2f
            it.attributes = dialogParams
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }
}
