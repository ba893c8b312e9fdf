/*
 * Stores the chosen video size in the view model and applies it to the panel through the activity.
 */
package site.veldelia.writeshow.view.paint

internal class FreePaintSizeDialogListener(
    private val activity: FreePaintActivity
) :
    Function1<Int, Unit> {
    override fun invoke(it: Int) {
        activity.viewModel.videoSize.value = it
        activity.setPanelSize(it)
    }
}
