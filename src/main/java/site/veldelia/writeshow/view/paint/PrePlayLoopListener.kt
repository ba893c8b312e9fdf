/*
 * Loops the pre-play. When a playback finishes, it restores cached records into the draw panel if
 * any exist, drops the panel's unselected-path cache bitmap and canvas, and posts the pre-play
 * task again, unless prePlayHandler is null. The other callbacks do nothing.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class PrePlayLoopListener(
    private val activity: FreePaintActivity,
    private val prePlayTask: FreePaintActivity.PrePlayRunnable
) : DrawPanelView.OnPlayListener {
    override fun onStart() {}
    override fun onFinish() {
        if (activity.viewModel.allPaintRecordCache.isNotEmpty()) {
            activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(activity.viewModel.allPaintRecordCache)
        }
        activity.findViewById<DrawPanelView>(R.id.drawPanel).pathUnselectCacheBitmap =
            null
        activity.findViewById<DrawPanelView>(R.id.drawPanel).pathUnselectCacheCanvas =
            null
        activity.prePlayHandler?.post(prePlayTask)
    }

    override fun onFinishPlay() {}
    override fun onProcess() {}
}
