/*
 * Extension functions on WordPanelActivity that replay the draw panel's selected strokes as a
 * local preview. preLocalPlay makes sure a main-looper Handler and a LocalPrePlayRunnable exist,
 * then posts the runnable. localPrePlayImmediately resets the panel's play state and keeps a deep
 * copy of the pre-play records in the view model. It then plays a deep copy of the selected paths,
 * and when playback finishes it restores the saved records, drops the unselected-path cache and
 * posts the given runnable on localPrePlayHandler.
 */
package site.veldelia.writeshow.view.word

import android.os.Handler
import android.os.Looper
import android.util.Log

import site.veldelia.painter.deepClone
import site.veldelia.painter.core.getAllSelectPathRecorders
import site.veldelia.painter.core.initFlying
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R
import site.veldelia.writeshow.viewmodel.WordPanelViewModel

// Drawing panel of the word panel layout
private val WordPanelActivity.drawPanel: DrawPanelView
    get() = findViewById(R.id.drawPanel)

fun WordPanelActivity.localPrePlayImmediately(localPrePlayRunnable: WordPanelActivity.LocalPrePlayRunnable) {
    drawPanel.isPathCache = false
    drawPanel.isPathCache = false
    drawPanel.finishPlay()
    closeAllFrame()
    // Clears every pending callback and message on the panel's timer handler, so nothing queued by
    // an earlier playback runs during this one.
    drawPanel.timerHandler.removeCallbacksAndMessages(null)
    drawPanel.showAlphaIn = true
    // The fade-out flag is set only when isAbleToShowAlphaOut allows it; otherwise it keeps its
    // earlier value.
    if (isAbleToShowAlphaOut(drawPanel)) {
        drawPanel.showAlphaOut = true
    }
    drawPanel.showFinish = true
    drawPanel.playCousor = -1
    drawPanel.initFlying()
    viewModel.getUnselectCacheBitmap(
        drawPanel.getWidth(),
        drawPanel.getHeight(),
        drawPanel
    )

    // onFinish puts this copy back on the panel; if the copy is empty, the panel keeps whatever
    // pre-play records it has after playback.
    viewModel.allPaintRecordCache.deepClone(
        drawPanel.getPrePlayRecorders()
    )
    // Playback works on its own deep copy of the selected recorders rather than on the panel's
    // list.
    val selectRecorders = ArrayList<PaintRecorder>()
    selectRecorders.deepClone(drawPanel.getAllSelectPathRecorders())
    Log.i("getSelectRecorders", ">>>> " + selectRecorders.size)
    drawPanel.play(selectRecorders, true, drawPanel.getPathColor(), object : DrawPanelView.OnPlayListener {
        override fun onStart() {}
        override fun onProcess() {}
        override fun onFinishPlay() {}
        override fun onFinish() {
            if (!viewModel.allPaintRecordCache.isEmpty()) {
                drawPanel.setPrePlayRecords(viewModel.allPaintRecordCache)
            }
            drawPanel.pathUnselectCacheBitmap = null
            drawPanel.pathUnselectCacheCanvas = null
            // Nothing is posted while localPrePlayHandler is still null.
            localPrePlayHandler?.post(localPrePlayRunnable)
        }
    })
}

fun WordPanelActivity.preLocalPlay() {
    if (localPrePlayHandler == null) {
        localPrePlayHandler = Handler(Looper.getMainLooper())
    }
    if (localPrePlayRunnable == null) {
        localPrePlayRunnable = this.LocalPrePlayRunnable()
    } else {
        // Removing any pending post first means repeated calls leave at most one queued run of
        // this runnable on the handler.
        localPrePlayHandler?.removeCallbacks(localPrePlayRunnable!!)
    }
    localPrePlayHandler?.post(localPrePlayRunnable!!)
}
