/*
 * Flips the tools list's select-all state when its toggle is clicked. The selected records go to
 * the manager with the new flag, and the tools state icon is set to match. Every cached row flag
 * is then overwritten before the adapter redraws.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import android.widget.ImageView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class ToolsSelectToggle(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        manager.toolsAdapter.let { adapter ->
            adapter.isAllPathSelect = !adapter.isAllPathSelect
            (adapter.recordsSelect as ArrayList<PaintRecorder>).apply {
                // The manager receives the whole selected list together with the already inverted
                // flag.
                manager.onItemClick(this, adapter.isAllPathSelect, activity)
                if (adapter.isAllPathSelect) {
                    activity.findViewById<ImageView>(R.id.selectStateTools)
                        .setBackgroundResource(R.drawable.ic_panel_item_select)
                } else {
                    activity.findViewById<ImageView>(R.id.selectStateTools)
                        .setBackgroundResource(R.drawable.ic_panel_item_unselect)
                }
            }
            // Each pair keeps its record but takes the new flag, so the all-selected check in
            // ToolsItemClick agrees with this toggle afterwards.
            adapter.cacheSelectStates.forEachIndexed { index, pair ->
                (adapter.cacheSelectStates as MutableList<Pair<Boolean, PaintRecorder>>)[index] =
                    Pair(adapter.isAllPathSelect, pair.second)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
