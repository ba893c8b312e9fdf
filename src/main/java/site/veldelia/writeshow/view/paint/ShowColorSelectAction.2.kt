package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.PanelItem

/**
 * Opens the color dialog for the item captured at construction.
 */
class ShowColorSelectAction( private val activity: FreePaintActivity,
                            private val item: PanelItem):()->Unit{
    override fun invoke() {
        activity.showColorSelectDialog(item)
    }

}
