/*
 * Builds a vertical list of centred text rows on a white card with rounded corners, one row per
 * choice pair, and hands the chosen pair's code to itemClick. Subclasses can append their own rows
 * through addMore, using addRow so that those rows also close the dialog after their action. When
 * the window exists, onStart gives it the fixed width and a light dim. It then either centres the
 * window or pins it to a screen point, depending on whether an arguments bundle was set before
 * showing.
 */
package site.veldelia.writeshow.view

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
 * A small list of choices, built like OrderDialog: each row reports its code and closes the dialog.
 * With the extraAttachX/Y arguments it sits at that screen position, otherwise in the centre.
 */
open class ChoiceDialog(
    private val choices: List<Pair<String, Int>>,
    protected val itemClick: ((Int) -> Unit)?,
    private val widthDp: Int
) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 8.dp2Px(context).toFloat()
            }
            // Choice rows are added first and addMore runs after them, so a subclass's extra rows
            // appear below the choices in the given list order.
            choices.forEach { (label, code) -> addRow(label, Color.parseColor("#222222")) { itemClick?.invoke(code) } }
            addMore()
        }
    }

    /** Rows a dialog adds below its choices. */
    protected open fun LinearLayout.addMore() {}

    /**
     * Each row runs its own action and then dismisses the dialog. An action therefore runs while
     * the dialog is still attached.
     */
    protected fun LinearLayout.addRow(label: String, color: Int, onClick: () -> Unit) {
        addView(TextView(context).apply {
            text = label
            textSize = 15f
            setTextColor(color)
            gravity = Gravity.CENTER
            setPadding(0, 12.dp2Px(context), 0, 12.dp2Px(context))
            setOnSingleClickListener {
                onClick()
                dismiss()
            }
        }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * With an activity, the dialog is a NoSlopDialog in the DialogFragment style, and a back key
     * press closes it on ACTION_DOWN. Returning false leaves the event unconsumed, so the dialog's
     * normal key handling still runs. Without an activity, the base class builds the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            NoSlopDialog(it, R.style.DialogFragment).also { dialog ->
                dialog.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                        dismiss()
                    }
                    false
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onInit() {
    }

    override fun onLoad() {
    }

    override fun onObserve() {
    }

    /**
     * Runs after super.onStart so the dialog and its window exist. The changed attributes take
     * effect only when they are assigned back at the end.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val dialogParams = it.attributes
            dialogParams.width = widthDp.dp2Px(it.context)
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogParams.dimAmount = .2f
            // Any arguments bundle switches to pinned placement, even one without the attach keys.
            // A missing key reads as 0, which puts the dialog at the top-left corner.
            val attach = arguments
            if (attach == null) {
                it.setGravity(Gravity.CENTER)
            } else {
                it.setGravity(Gravity.START or Gravity.TOP)
                // With START or TOP gravity, x and y are pixel offsets from the top-left corner,
                // e.g. a view's on-screen location as WordPanelActivity puts it.
                dialogParams.y = attach.getInt(EXTRA_ATTACH_Y)
                dialogParams.x = attach.getInt(EXTRA_ATTACH_X)
            }
            it.attributes = dialogParams
        }
    }

    /**
     * Bundle keys for the pinned position. Callers may write the same strings directly, as
     * WordPanelActivity does.
     */
    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
