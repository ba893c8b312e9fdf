/*
 * Shows the tool group when passed true, and otherwise hides it with GONE so it frees its layout
 * space.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import androidx.constraintlayout.widget.Group
import site.veldelia.writeshow.R

internal class ToolGroupVisibility(private val activity: FreePaintActivity) :
    Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        activity.findViewById<Group>(R.id.toolGroup).visibility =
            if (visible) View.VISIBLE else View.GONE
    }
}
