/*
 * Ruler listener that turns each scrolled value into the next-path time gap, showing it in the
 * label, storing it in the view model and persisting it; scroll start and finish are ignored.
 */
package site.veldelia.writeshow.view.paint

import android.widget.TextView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.utils.formatNumber
import site.veldelia.writeshow.widget.RulerView

class NextTimeGapRulerListener(private val activity: FreePaintActivity) :
    RulerView.OnRulerViewScrollListener<String> {
    override fun onScrollingStarted(rulerView: RulerView?) {

    }

    override fun onScrollingFinished(rulerView: RulerView?) {

    }

    override fun onChanged(rulerView: RulerView?, oldValue: String?, newValue: String?) {
        // For example, "1500" becomes 150.0, which is shown formatted and stored truncated as 150;
        // a null value becomes 0.
        val gap = (newValue?.toFloat() ?: 0f) / 10
        activity.findViewById<TextView>(R.id.timeGapNow).text =
            gap.formatNumber() + "毫秒"
        activity.viewModel.nextPathTimeGap.value = gap.toInt()
        SPHolder.nextPathTimeGap = gap.toInt()
    }
}
