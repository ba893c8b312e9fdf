/*
 * Vertical variant of the press-down picker: a 76dp by 276dp window holding a seek bar whose
 * percentage is shown beside it and streamed to itemClick on every change. The starting value
 * comes from the press_down_now argument, and the window's top-left offset comes from
 * EXTRA_ATTACH_X and EXTRA_ATTACH_Y. Dismissal, whether by back key or otherwise, ends in
 * onDismiss, which sends 0 to disMiss.
 */
package site.veldelia.writeshow.view.word

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class PressDownSetVerticalDialog(
    private val itemClick: ((Int) -> Unit)? = null,
    private val disMiss: ((Int) -> Unit)? = null
) : BaseDialogFragment() {

    override fun onInit() {
        arguments?.run {
            // An absent key reads as 0, giving a starting label of 0%.
            val pressDown = getInt("press_down_now")
            requireView().findViewById<TextView?>(R.id.pressNow)?.text = "$pressDown%"
            // Setting progress can trigger onProgressChanged when the listener from onViewCreated
            // is in place, which forwards the value to itemClick as if it had been chosen.
            requireView().findViewById<AppCompatSeekBar?>(R.id.pressSeek)?.progress = pressDown
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_press_down_set_vertical, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            NoSlopDialog(it, R.style.DialogFragment).also { dialog ->
                config(dialog)
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after super so fragment cleanup is done before the caller reacts; the value
        // passed is always 0.
        disMiss?.invoke(0)
    }

    override fun onLoad() {
    }

    override fun onObserve() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seekBar = requireView().findViewById<AppCompatSeekBar>(R.id.pressSeek)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // There is no fromUser check, so the label and itemClick follow every change;
                // progress 80 becomes "80%" and itemClick(80).
                requireView().findViewById<TextView?>(R.id.pressNow)?.text = "$progress%"
                itemClick?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.START or Gravity.TOP)
            val dialogParams = it.attributes
            dialogParams.width = 76.dp2Px(it.context)
            // Both sides are fixed, unlike the horizontal picker whose height wraps its content;
            // 276dp here matches that picker's width.
            dialogParams.height = 276.dp2Px(it.context)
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
                // Only ACTION_DOWN of the back key is handled, so one press dismisses once rather
                // than again on key-up.
                dismiss()
            }
            false
        }
        // The fragment replaces this listener with its own; onDismiss below covers every dismissal path.
        dialog.setOnDismissListener {
            disMiss?.invoke(0)
        }
    }

    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
