/*
 * Click handler for paper list items that first hands the click to the select manager and then
 * syncs the paper select-all icon and flag with the paper adapter's cached selection states.
 */
package site.veldelia.writeshow.view.paint

import android.widget.ImageView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class PaperItemClick(private val manager: PanelSelectManager, private val activity: FreePaintActivity) :
    (PaintRecorder, Int, Boolean) -> Unit {
    override fun invoke(paintRecordItem: PaintRecorder, index: Int, status: Boolean) {
        manager.onItemClick(paintRecordItem, index, status, activity)
        // The check runs after onItemClick so it sees the updated states; all() is true on an
        // empty list, so with no cached states the icon shows selected.
        if (manager.paperAdapter.cacheSelectStates.all { item -> item.first }) {
            activity.findViewById<ImageView>(R.id.selectStatePaper)
                .setBackgroundResource(R.drawable.ic_panel_item_select)
            manager.paperAdapter.isAllPathSelect = true
        } else {
            activity.findViewById<ImageView>(R.id.selectStatePaper)
                .setBackgroundResource(R.drawable.ic_panel_item_unselect)
            manager.paperAdapter.isAllPathSelect = false
        }
    }
}
