/*
 * Records each view it receives as the manager's drag view.
 */
package site.veldelia.writeshow.view.paint

import android.view.View

internal class DragViewCallback(private val manager: PanelSelectManager) : Function1<View, Unit> {

    override fun invoke(view: View) {
        manager.dragView = view
    }
}
