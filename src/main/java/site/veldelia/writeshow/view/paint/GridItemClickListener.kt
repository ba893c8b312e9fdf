/*
 * Sets the editor background grid's color from the clicked item's color string; data that is not a
 * string is ignored.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.view.View

import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.painter.core.grid.PanelGridView
import site.veldelia.writeshow.R

internal class GridItemClickListener(private val data: Any?,private val activity: FreePaintActivity):OnSingleClickListener() {
    override fun onSingleClick(view: View?) {
        if (data is String) {
            // Any failure, such as an empty or malformed string, is swallowed and the grid keeps
            // its old color; e.g. #FF0000 becomes #66FF0000.
            runCatching {
                // replace the leading '#' with a semi-transparent alpha prefix
                activity.findViewById<PanelGridView>(R.id.editorBg).grideColor =
                    Color.parseColor("#66" + (data as String).substring(1))
            }
        }
    }
}
