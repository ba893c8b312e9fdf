/*
 * Opens the index dialog for the TextItem held in the shared reference; the element is read when
 * invoked, not when constructed.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.shape.TextItem

class ShowIndexDialogAction(
                            private val activity: FreePaintActivity,
                            private val item: Ref.ObjectRef<TextItem>
              ):()->Unit{
    override fun invoke() {
        activity.showIndexDialog(item.element)
    }
}
