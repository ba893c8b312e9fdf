/*
 * Opens the text edit dialog for whatever TextItem the shared reference holds at the time of
 * invocation.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.shape.TextItem

class TextEditAction(private val activity: FreePaintActivity,
                     private val item: Ref.ObjectRef<TextItem>
):()->Unit{
    override fun invoke() {
        activity.showTextEditDialog(item.element)
    }
}
