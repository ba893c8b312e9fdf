/*
 * Sends a crop click on a panel item to the activity; the item must be an ImageItem or the cast
 * throws.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PanelItem

internal class CropImageAction(private val activity: FreePaintActivity, private val item: PanelItem) : ()->Unit{
    override fun invoke() {
        activity.onCropClick(item as ImageItem)
    }

}
