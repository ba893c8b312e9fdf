/*
 * Zero-argument callback holding an activity and a panel item; invoking it opens the activity's
 * color selection dialog for that item.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import site.veldelia.painter.core.shape.PanelItem

internal class PaintActivityHelperKtInitToolView16_1 (private val activity: FreePaintActivity, private val item: PanelItem) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.showColorSelectDialog(item)
    }
}
