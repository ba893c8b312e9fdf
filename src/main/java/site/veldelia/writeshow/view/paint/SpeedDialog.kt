/*
 * Modal dialog for picking a speed on a ruler that reports the chosen value through the optional
 * callback when confirm is pressed. The ruler counts in tenths, so the starting speed is
 * multiplied by ten going in and each ruler change is divided by ten into the label. Confirm
 * parses that label, so the label is the shared state between the scroll listener and the confirm
 * button.
 */
package site.veldelia.writeshow.view.paint

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.formatNumber
import site.veldelia.writeshow.widget.RulerView

class SpeedDialog(context: Context, private val lastSpeed: Float, private val callback: ((Float) -> Unit)? = null) :
    AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_speed_select)
        // A last speed of 1.5 puts the ruler at 15; toInt drops any digits finer than a tenth.
        findViewById<RulerView>(R.id.rule)!!.currentValue = (lastSpeed * 10).toInt()
        findViewById<TextView>(R.id.rulerValue)!!.text = lastSpeed.formatNumber()
        findViewById<RulerView>(R.id.rule)!!.setScrollingListener(object :
            RulerView.OnRulerViewScrollListener<String> {
            override fun onScrollingStarted(rulerView: RulerView) {
                //do nothing
            }

            override fun onScrollingFinished(rulerView: RulerView) {
                //do nothing
            }

            override fun onChanged(rulerView: RulerView, oldValue: String?, newValue: String?) {
                // A new value of "15" shows as 1.5, and a null value shows 0.0.
                findViewById<TextView>(R.id.rulerValue)!!.text =
                    ((newValue?.toFloat() ?: 0f) / 10f).toString()
            }

        })
        findViewById<TextView>(R.id.confirm)!!.setOnSingleClickListener {
            // Reads the label rather than the ruler, so the returned speed is whatever the label
            // last displayed.
            callback?.invoke(findViewById<TextView>(R.id.rulerValue)!!.text.toString().toFloat())
            dismiss()
        }
        findViewById<TextView>(R.id.cancel)!!.setOnSingleClickListener {
            dismiss()
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Together with the next call, only the confirm and cancel buttons can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
