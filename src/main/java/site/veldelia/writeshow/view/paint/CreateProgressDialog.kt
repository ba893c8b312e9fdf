/*
 * Builds a cancellable ProgressDialog whose cancel action is a StopExportDialogAction for the same
 * activity.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.writeshow.view.ProgressDialog

internal class CreateProgressDialog(private val activity: FreePaintActivity) : () -> ProgressDialog {

    override fun invoke(): ProgressDialog {
        return ProgressDialog(activity, canCancel = true, onCancel = StopExportDialogAction(activity))
    }

}
