/*
 * Ruler listener that shows the scrolled value divided by 10 and posts it to the activity's UI
 * handler after a 100 ms delay, so changes arriving within 100 ms of each other deliver only the
 * last value.
 */
package site.veldelia.writeshow.view.paint

import android.os.Message
import android.widget.TextView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.widget.RulerView

class PressRulerListener(private val activity: FreePaintActivity) :
    RulerView.OnRulerViewScrollListener<String> {
    override fun onScrollingStarted(rulerView: RulerView?) {

    }

    override fun onScrollingFinished(rulerView: RulerView?) {

    }

    override fun onChanged(rulerView: RulerView?, oldValue: String?, newValue: String?) {
        val press = (newValue?.toFloat() ?: 0f) / 10f
        activity.findViewById<TextView>(R.id.pickerPressNow).text = press.toString()
        // Removing pending messages with the same what code first means each change restarts the
        // 100 ms delay.
        activity.uiHandler.removeMessages(279)
        val message = Message.obtain(activity.uiHandler)
        message.what = 279
        message.obj = press
        activity.uiHandler.sendMessageDelayed(message, 100)
    }
}
