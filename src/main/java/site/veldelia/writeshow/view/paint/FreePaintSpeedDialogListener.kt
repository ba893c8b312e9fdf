/*
 * Turns a speed chosen in a dialog into the panel's play ratio, its reciprocal.
 */
package site.veldelia.writeshow.view.paint

import android.util.Log
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class FreePaintSpeedDialogListener(
    private val activity: FreePaintActivity
) : Function1<Float, Unit> {
    override fun invoke(it: Float) {
        Log.i("SpeedDialog", "Speed is : $it")
        activity.viewModel.lastVideoFramePlay = it
        // The ratio is 1 / speed, e.g. speed 2 gives 0.5; a speed of 0 yields Float infinity.
        activity.viewModel.videoFramePlay = 1f / it
        activity.findViewById<DrawPanelView>(R.id.drawPanel).playRatio =
            activity.viewModel.videoFramePlay
    }
}
