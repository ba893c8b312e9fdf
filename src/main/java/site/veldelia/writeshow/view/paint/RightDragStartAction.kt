/*
 * Runs when a rightward drag starts: it logs that fact and, if paddingStart is still 0, caches the
 * left offset of llLevelUpdate's first child.
 */
package site.veldelia.writeshow.view.paint

import android.util.Log
import android.widget.LinearLayout
import site.veldelia.writeshow.R

class RightDragStartAction constructor(
    private val manager: PanelSelectManager,
    private val activity: FreePaintActivity
) : () -> Unit{

    private val tag = "ItemDrag"

    override fun invoke() {
        Log.i(tag, "right start now")
        // A real offset of 0 looks unset, so it would be fetched again on every drag start.
        if(manager.levelAdapter.paddingStart == 0){
            manager.levelAdapter.paddingStart =
                activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(0).left
        }
    }

}
