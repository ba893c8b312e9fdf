/*
 * Ruler listener that turns each scrolled value into a time gap for the current selection, showing
 * it in the edit label and passing it to the draw panel; scroll start and finish are ignored.
 */
package site.veldelia.writeshow.view.paint

import android.widget.TextView
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.setSelectTimeGap
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.formatNumber
import site.veldelia.writeshow.widget.RulerView

class TimeGapRulerListener(private val activity: FreePaintActivity) :
    RulerView.OnRulerViewScrollListener<String> {
    override fun onScrollingStarted(rulerView: RulerView?) {

    }

    override fun onScrollingFinished(rulerView: RulerView?) {

    }

    override fun onChanged(rulerView: RulerView?, oldValue: String?, newValue: String?) {
        val gap = (newValue?.toFloat() ?: 0f) / 10
        activity.findViewById<TextView>(R.id.timeGapEdit).text =
            gap.formatNumber() + "毫秒"
        // The gap is truncated to an int here, so 12.5 is shown formatted but applied as 12.
        activity.findViewById<DrawPanelView>(R.id.drawPanel).setSelectTimeGap(gap.toInt())
    }

}
