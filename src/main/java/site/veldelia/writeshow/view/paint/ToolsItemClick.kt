/*
 * Handles a click on one tool item. The manager first updates that record's state. The header icon
 * and the adapter's select-all flag are then recomputed from every cached item flag.
 */
package site.veldelia.writeshow.view.paint

import android.widget.ImageView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class ToolsItemClick(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity,
) : Function3<PaintRecorder, Int, Boolean, Unit> {

    override fun invoke(record: PaintRecorder, position: Int, selected: Boolean) {
        manager.onItemClick(record, position, selected, activity)
        // Stays true only if no cached flag is false. For example, flags [true, false, true] give
        // false, and an empty cache leaves it true.
        var selectAll = true
        for (pair in manager.toolsAdapter.cacheSelectStates) {
            if (!pair.first) {
                selectAll = false
            }
        }
        if (selectAll) {
            activity.findViewById<ImageView>(R.id.selectStateTools)
                .setBackgroundResource(R.drawable.ic_panel_item_select)
            manager.toolsAdapter.isAllPathSelect = true
        } else {
            activity.findViewById<ImageView>(R.id.selectStateTools)
                .setBackgroundResource(R.drawable.ic_panel_item_unselect)
            manager.toolsAdapter.isAllPathSelect = false
        }
    }
}
