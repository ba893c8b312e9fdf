/*
 * Wraps a call to the activity's startPlayAndSave, with the type fixed at construction.
 */
package site.veldelia.writeshow.view.paint

internal class StartPlayAndSaveAction(
    private val activity: FreePaintActivity,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        activity.startPlayAndSave(type)
    }

}
