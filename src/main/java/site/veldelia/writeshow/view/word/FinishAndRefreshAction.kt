/*
 * Click callback that calls the activity's finishAndRefresh when invoked.
 */
package site.veldelia.writeshow.view.word

class FinishAndRefreshAction(private val activity: WordPanelActivity) : () -> Unit {
    override fun invoke() {
        activity.finishAndRefresh()
    }
}
