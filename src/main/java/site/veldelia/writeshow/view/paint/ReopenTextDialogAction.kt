/*
 * Reopens the panel text dialog for the TextItem held in the shared reference, prefilled with its
 * textContent and flagged as not new.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.shape.TextItem

class ReopenTextDialogAction(private val activity: FreePaintActivity,
                             private val item: Ref.ObjectRef<TextItem>
):()->Unit{
    override fun invoke() {
        activity.showPanelTextDialog(item.element.textContent,false, item.element)

    }
}
