/*
 * Seek bar listener that shows the progress as a percent label and keeps the view model's
 * pressDownNow and the stored preference in sync as a 0 to 1 fraction.
 */
package site.veldelia.writeshow.view.paint

import android.widget.SeekBar
import android.widget.TextView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

class PressDownSeekListener(private val activity: FreePaintActivity): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        activity.findViewById<TextView>(R.id.pressNowDownView).text = "$progress%"
        // Progress 35 becomes 0.35; the float divisor avoids integer division to 0.
        activity.viewModel.pressDownNow.value = progress / 100f
        SPHolder.pressForFreePaint = progress / 100f
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
