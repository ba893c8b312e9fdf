/*
 * Shows the editor tip dialog only once for each pager item, then marks the item; any item that is
 * not a PagerItem makes the cast throw.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem

internal class ShowTipOnItemAction(private val activity: FreePaintActivity):(PanelItem)->Unit{
    override fun invoke(item: PanelItem) {
        val pagerItem = item as PagerItem
        if (!pagerItem.isTipBefore) {
            activity.showImageItemEditorDialog()
            pagerItem.isTipBefore = true
        }
    }
}
