/*
 * Marks the play start time and prepares the recorder for the drawing panel using the current
 * video size.
 */
package site.veldelia.writeshow.view.paint

import com.tang.viewrecorder.ImageVideoConverter
import com.tang.viewrecorder.ViewRecorder
import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal fun startPlayRecorder(
    activity: FreePaintActivity,
    videoWidth: Ref.IntRef,
    videoHeight: Ref.IntRef
) {
    // The start time is set before prepare so the converter holds this session's start.
    ImageVideoConverter.startPlayTime = System.currentTimeMillis()
    // The Ref holders are read at call time, so the size in effect is whatever they contain when
    // this runs.
    ViewRecorder.getInstance().prepare(
        activity.findViewById<DrawPanelView>(R.id.drawPanel),
        videoWidth.element,
        videoHeight.element,
        activity.filesDir.absolutePath + "/tepmVideo/temp1.mp4",
        25
    )
}
