/*
 * Callback that hands the recorder's panel item to the activity's crop handler; the cast throws
 * unless that item is an ImageItem.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.shape.ImageItem

internal class CropAction(
    private val activity: FreePaintActivity,
    private val itemRecord: PaintRecorder
) : () -> Unit {

    override fun invoke() {
        activity.onCropClick(itemRecord.panelItem as ImageItem)
    }

}
