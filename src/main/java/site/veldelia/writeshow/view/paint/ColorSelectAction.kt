/*
 * Handles a color choice. A positive color model applies the given color and hides the panel. Zero
 * or a negative model opens a picker dialog, whose result goes through ColorPickedAction.
 */
package site.veldelia.writeshow.view.paint

internal class ColorSelectAction(private val activity: FreePaintActivity):(Int,Int)->Unit{
    override fun invoke(i: Int, colorModel: Int) {
        if (colorModel > 0) {
            activity.onColorSelect(i)
            activity.hideColor()
        } else {
            val dialog = ColorPickerDialog(
                1,
                false,
                ColorPickedAction(activity)
            )
            dialog.show(activity.supportFragmentManager, "ColorPickerDialog")
        }
    }
}
