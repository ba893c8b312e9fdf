package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.PanelItem

/**
 * Opens the color selection dialog for the captured item.
 */
class ColorSelectAction(private val activity: FreePaintActivity,private val item:PanelItem):()->Unit{
    override fun invoke() {
        activity.showColorSelectDialog(item)
    }
}
