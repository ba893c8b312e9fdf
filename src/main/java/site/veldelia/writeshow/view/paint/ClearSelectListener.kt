/*
 * When the panel reports a clear-select event, marks every recorder in the draw panel's pre-play
 * list as unselected, which clears the whole selection.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelInterface
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class ClearSelectListener(private val activity: FreePaintActivity) : DrawPanelInterface {
    override fun onClearSelect() {
        val recorders = activity.findViewById<DrawPanelView>(R.id.drawPanel).getPrePlayRecorders()
        for (recorder: PaintRecorder in recorders) {
            recorder.isSelect = false
        }
    }
}
