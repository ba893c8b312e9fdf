/*
 * Maps a menu position to an action: 0 saves the image, 1 opens video type selection with 1, any
 * other position with 2.
 */
package site.veldelia.writeshow.view.paint

class PaintMenuDialogListener(private val activity: FreePaintActivity) : (Int)->Unit{
    override fun invoke(position: Int) {
        when(position){
            0 -> {
                activity.saveImg()
            }
            1 -> {
                activity.showVideoTypeSelect(1)

            }
            else -> {
                activity.showVideoTypeSelect(2)
            }
        }
    }
}
