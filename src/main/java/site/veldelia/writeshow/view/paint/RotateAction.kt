/*
 * Rotates the PagerItem's bitmap, then invalidates the draw panel so it repaints; item must be a
 * PagerItem or the cast throws.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.writeshow.R

class RotateAction(private val item: PanelItem,private val activity: FreePaintActivity):()->Unit{
    override fun invoke() {
        (item as PagerItem).rotateBitmap()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
    }

}
