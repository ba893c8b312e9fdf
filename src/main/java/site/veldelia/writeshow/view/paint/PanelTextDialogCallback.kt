/*
 * Forwards text from the panel text dialog, with its TextItem, to the text sort selection dialog;
 * the Int argument is ignored.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.shape.TextItem

class PanelTextDialogCallback(private val isNew:Boolean,
                              private val item: Ref.ObjectRef<TextItem>,
                              private val textItem: TextItem?,
                              private val activity:FreePaintActivity):(String,Int)->Unit{
    override fun invoke(text: String, value: Int) {
        // New items are read from the shared reference, edits from textItem; the flag passed on
        // mirrors isNew.
        if(isNew){
            item.element?.let {
                activity.showTextSortSelectDialog(it,
                    text,true)
            }
        }
        else{
            textItem?. let {
                activity.showTextSortSelectDialog(it, text,false)
            }
        }
    }

}
