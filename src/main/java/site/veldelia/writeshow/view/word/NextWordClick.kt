/*
 * Click handler that asks the activity's view model for the next word.
 */
package site.veldelia.writeshow.view.word

class NextWordClick(private val activity: WordPanelActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.getNextWord()
    }
}
