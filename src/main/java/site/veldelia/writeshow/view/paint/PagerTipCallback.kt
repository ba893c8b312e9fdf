/*
 * Shows the image editor dialog once per PagerItem: the first call sets isTipBefore, so later
 * calls with it do nothing.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem

class PagerTipCallback(private val activity: FreePaintActivity):(PanelItem)->Unit{
    override fun invoke(page: PanelItem) {
        if(page is PagerItem && !page.isTipBefore){
            activity.showImageItemEditorDialog()
            page.isTipBefore = true
        }
    }

}
