/*
 * Back action that resets shared drawing state before leaving: it clears the global selection
 * index and panel records, hides frames on pre-play panel items, releases path params, turns off
 * the draw panel's editor, dash-select and operation modes, frees its cache path, saves paths
 * locally and finishes the activity.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.releaseCachePath
import site.veldelia.painter.core.releasePathParams
import site.veldelia.painter.core.shape.panelRecords
import site.veldelia.painter.core.shape.selectItemIndex
import site.veldelia.writeshow.R

internal class FreePaintDoBackAction(private val activity: FreePaintActivity) : () -> Unit {
    override fun invoke() {
        selectItemIndex = -1
        panelRecords.clear()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
            .forEach {
                // Only recorders flagged as panel items have their frames hidden; the rest are
                // skipped.
                val item = if (it.isPanelItem) it else null
                item?.run {
                    panelItem?.showFrames = false
                }
            }
        releasePathParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).finishDashSelectRunnable()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(false)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        activity.savePath2Local()
        activity.finish()
    }
}
