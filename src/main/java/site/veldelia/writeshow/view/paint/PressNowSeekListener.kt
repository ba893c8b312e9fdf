/*
 * Seek bar listener that shows progress as a percent label and writes the raw integer progress to
 * both the stored pen size preference and the view model's pressNow; touch start and stop are
 * ignored.
 */
package site.veldelia.writeshow.view.paint

import android.widget.SeekBar
import android.widget.TextView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

class PressNowSeekListener(private val activity: FreePaintActivity): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        activity.findViewById<TextView>(R.id.pressNowView).text = "$progress%"
        SPHolder.penSizeForFreePaint = progress
        activity.viewModel.pressNow.value = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
