/*
 * Applies a color given as a string to the activity, then hides its color panel; parseColor throws
 * on a malformed string.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color

internal class ColorPickedAction(private val activity: FreePaintActivity):(String)->Unit{
    override fun invoke(colorStr: String) {
        activity.onColorSelect(Color.parseColor(colorStr))
        activity.hideColor()
    }
}
