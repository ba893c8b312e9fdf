/*
 * Flips the path list's select-all state when its toggle is clicked. It passes the adapter's
 * selected records to the manager with the new state, sets the path state icon to match and
 * redraws the list.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import android.widget.ImageView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

internal class PathSelectToggle(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        manager.pathAdapter.let { adapter ->
            adapter.isAllPathSelect = !adapter.isAllPathSelect
            (adapter.recordsSelect as ArrayList<PaintRecorder>).apply {
                manager.onItemClick(this, adapter.isAllPathSelect, activity)
                if (adapter.isAllPathSelect) {
                    activity.findViewById<ImageView>(R.id.selectStatePath)
                        .setBackgroundResource(R.drawable.ic_panel_item_select)
                } else {
                    activity.findViewById<ImageView>(R.id.selectStatePath)
                        .setBackgroundResource(R.drawable.ic_panel_item_unselect)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
