/*
 * Opens the activity's color select dialog for the panel item given at construction.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.PanelItem

internal class ShowColorSelectAction(private val activity: FreePaintActivity,private val item: PanelItem):()->Unit{
    override fun invoke() {
        activity.showColorSelectDialog(item)
    }
}
