/*
 * Connects the draw panel's playback callbacks to screen recording. Starting marks the activity as
 * recording, resets its save index and starts the ViewRecorder. Finishing restores the panel's
 * play ratio from the view model, turns the watermark off, stores the elapsed play time, clears
 * the panel cache, stops the recorder and uploads the final bitmap. The progress and finish-play
 * callbacks do nothing.
 */
package site.veldelia.writeshow.view.paint

import com.tang.viewrecorder.ImageVideoConverter
import com.tang.viewrecorder.ViewRecorder
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

class FreePaintPlayListener(private val activity: FreePaintActivity) : DrawPanelView.OnPlayListener {

    override fun onStart() {
        activity.isStart = true
        activity.saveIndex = 0
        ViewRecorder.getInstance().start()
    }

    override fun onProcess() {

    }

    override fun onFinish() {
        activity.findViewById<DrawPanelView>(R.id.drawPanel).playRatio = activity.viewModel.videoFramePlay
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isDrawWaterMarker = false
        activity.isStart = false
        ImageVideoConverter.totalTime =
            System.currentTimeMillis() - ImageVideoConverter.startPlayTime
        activity.findViewById<DrawPanelView>(R.id.drawPanel).clearLastCache()
        ViewRecorder.getInstance().finish()

        // The upload is skipped when the activity yields no final bitmap.
        activity.getFinalBitmap()?.let {
            activity.viewModel.saveVideo2Server(it, activity.filesDir.absolutePath)
        }
    }

    override fun onFinishPlay() {
    }
}
