/*
 * Shows the image editor dialog only the first time a given ImageItem arrives, then sets its
 * isTipBefore flag so later calls skip it.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PanelItem

internal class ImageTipAction(private val activity: FreePaintActivity) : (PanelItem) -> Unit {
    override fun invoke(it: PanelItem) {
        val item = it as ImageItem
        if (!item.isTipBefore) {
            activity.showImageItemEditorDialog()
            item.isTipBefore = true
        }
    }
}
