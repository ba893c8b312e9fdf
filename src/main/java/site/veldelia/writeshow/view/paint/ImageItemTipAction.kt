/*
 * Shows the image editor tip dialog only the first time for each image item, then marks the item
 * so later calls skip it; items that are not images are ignored.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PanelItem

internal class ImageItemTipAction(private val activity: FreePaintActivity) :(PanelItem)->Unit{
    override fun invoke(item: PanelItem) {
        if (item is ImageItem && !item.isTipBefore) {
            activity.showImageItemEditorDialog()
            item.isTipBefore = true
        }
    }
}
