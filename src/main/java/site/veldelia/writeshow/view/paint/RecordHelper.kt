/*
 * Classifies paint records by kind: a record that is not a panel item is a path, and panel items
 * split into paper (PagerItem), text (TextItem) or, for any other item type, tools.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.TextItem

fun PaintRecorder.isPath(): Boolean = !isPanelItem

fun PaintRecorder.isTools(): Boolean = isPanelItem && panelItem !is PagerItem && panelItem !is TextItem

fun PaintRecorder.isPaper(): Boolean = isPanelItem && panelItem is PagerItem

fun PaintRecorder.isText(): Boolean = isPanelItem && panelItem is TextItem

fun DrawPanelView.updatePathSize(size: Float) {
}
