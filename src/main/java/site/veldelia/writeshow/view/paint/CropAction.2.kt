package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PanelItem

/**
 * Throws ClassCastException unless the item is an ImageItem.
 */
class CropAction( private val activity: FreePaintActivity,
                  private val item: PanelItem):()->Unit{
    override fun invoke() {
        onCropClick(activity, item as ImageItem)
    }

}
