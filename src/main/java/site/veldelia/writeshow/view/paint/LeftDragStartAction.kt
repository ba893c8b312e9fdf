/*
 * Logs the start of a drag and, while the adapter's paddingStart is still 0, copies it from the
 * left edge of the first child of llLevelUpdate.
 */
package site.veldelia.writeshow.view.paint

import android.util.Log
import android.widget.LinearLayout
import site.veldelia.writeshow.R

class LeftDragStartAction constructor(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity) : () -> Unit{

    private val tag = "ItemDrag"

    override fun invoke() {
        Log.i(tag, "left start now")
        // Zero counts as unset, so a child sitting at 0 is read again on every start.
        if(manager.levelAdapter.paddingStart == 0){
            manager.levelAdapter.paddingStart =
                (activity.findViewById<LinearLayout>(R.id.llLevelUpdate)).getChildAt(0).left
        }
    }

}
