/*
 * Opens the fitting editor for the recorder's panel item: a text edit dialog for a TextItem,
 * otherwise the color select dialog.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.shape.TextItem

internal class ShowItemEditAction(
    private val itemRecord: PaintRecorder,
    private val activity: FreePaintActivity
) : () -> Unit {
    override fun invoke() {
        if (itemRecord.panelItem is TextItem) {
            activity.showTextEditDialog(
                itemRecord.panelItem as TextItem
            )
        } else {
            activity.showColorSelectDialog(itemRecord.panelItem)
        }
    }
}
