/*
 * Shows the image editor dialog once per ImageItem: the first call sets isTipBefore, so later
 * calls with it do nothing.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PanelItem

class ImageItemTipCallback(private val activity: FreePaintActivity):(PanelItem)->Unit{
    override fun invoke(it: PanelItem) {
        if(it is ImageItem && !it.isTipBefore){
            activity.showImageItemEditorDialog()
            it.isTipBefore = true
        }
    }

}
