/*
 * Callback that opens the panel text dialog prefilled with the bound TextItem's content, passing
 * false and the item itself.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.TextItem

internal class ShowTextDialogAction(
    private val activity: FreePaintActivity,
    private val item: TextItem
) :
    () -> Unit {
    override fun invoke() {
        activity.showPanelTextDialog(
            item.textContent, false,
            item
        )
    }
}
