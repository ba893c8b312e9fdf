package site.veldelia.writeshow.view.word

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

/**
 * The term (volume) choice: reports 1 for 上册 and 2 for 下册, then closes itself.
 */
class TermDialog(private val itemClick: ((Int) -> Unit)? = null) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 8.dp2Px(context).toFloat()
            }
            listOf("上册", "下册").forEachIndexed { index, label ->
                addView(TextView(context).apply {
                    text = label
                    textSize = 15f
                    setTextColor(Color.parseColor("#222222"))
                    gravity = Gravity.CENTER
                    setPadding(0, 12.dp2Px(context), 0, 12.dp2Px(context))
                    setOnSingleClickListener {
                        itemClick?.invoke(index + 1)
                        dismiss()
                    }
                }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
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
            // The attach extras are the grade tab's screen position.
            it.setGravity(Gravity.START or Gravity.TOP)
            val dialogParams = it.attributes
            dialogParams.width = 156.dp2Px(it.context)
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogParams.dimAmount = .2f
            arguments?.let { b ->
                dialogParams.y = b.getInt(EXTRA_ATTACH_Y)
                dialogParams.x = b.getInt(EXTRA_ATTACH_X)
            }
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

    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
