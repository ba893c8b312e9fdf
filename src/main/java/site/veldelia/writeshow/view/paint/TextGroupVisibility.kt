/*
 * Function object that shows the text control group when passed true and sets it to GONE, taking
 * no layout space, when passed false.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import androidx.constraintlayout.widget.Group
import site.veldelia.writeshow.R

internal class TextGroupVisibility(private val activity: FreePaintActivity) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        activity.findViewById<Group>(R.id.textGroup).visibility =
            if (status) View.VISIBLE else View.GONE
    }
}
