/*
 * Rotates the recorder's pager item bitmap and redraws the panel; the recorder's panel item must
 * be a PagerItem, otherwise the cast throws.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.writeshow.R

internal class RotateItemAction(private val recorder: PaintRecorder,private val activity: FreePaintActivity):()->Unit{
    override fun invoke() {
        (recorder.panelItem as PagerItem).rotateBitmap()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
    }
}
