/*
 * Prepares recording of the drawing panel. It stamps the start time, then sets up the shared
 * ViewRecorder at screen width and the activity's stored panel height.
 */
package site.veldelia.writeshow.view.word

import com.tang.viewrecorder.ImageVideoConverter
import com.tang.viewrecorder.ViewRecorder

import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

/**
 * 准备录屏
 */
fun WordPanelActivity.prepareRecording() {
    //记录录制开始的时间
    ImageVideoConverter.startPlayTime = System.currentTimeMillis()
    // The output path under app files is fixed, so every prepare targets the same temp.mp4.
    ViewRecorder.getInstance().prepare(
        findViewById<DrawPanelView>(R.id.drawPanel),
        getScreenWidth(this),
        drawPanelHeightTemp,
        filesDir.absolutePath + "/tepmVideo/temp.mp4",
        25L
    )
}
