/*
 * Handles a selection change in the path list. It forwards the given records and flag to the
 * manager, then sets the path state icon from that same flag.
 */
package site.veldelia.writeshow.view.paint

import android.widget.ImageView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class PathItemClick(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity,
) : Function2<ArrayList<PaintRecorder>, Boolean, Unit> {

    override fun invoke(record: ArrayList<PaintRecorder>, selected: Boolean) {
        manager.onItemClick(record, selected, activity)
        // The icon follows the flag passed in, not a recount of the list.
        if (selected) {
            activity.findViewById<ImageView>(R.id.selectStatePath)
                .setBackgroundResource(R.drawable.ic_panel_item_select)
        } else {
            activity.findViewById<ImageView>(R.id.selectStatePath)
                .setBackgroundResource(R.drawable.ic_panel_item_unselect)
        }
    }
}
