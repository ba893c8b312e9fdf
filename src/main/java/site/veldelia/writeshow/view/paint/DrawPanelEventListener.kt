/*
 * Forwards draw panel callbacks to the activity: pinch scaling is mirrored onto the background
 * grid, any change clears the view model's isPreAll flag, and pivot events are ignored.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.PointF
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.grid.PanelGridView
import site.veldelia.writeshow.R

class DrawPanelEventListener(private val activity: FreePaintActivity) : DrawPanelView.DrawPanelListener{
    override fun onMultiScale(center: PointF) {
        // Passes the panel's current multiScale with the gesture center so the grid scales along
        // with the drawing.
        activity.findViewById<PanelGridView>(R.id.editorBg)
            .scaleGrid(
                center,
                activity.findViewById<DrawPanelView>(R.id.drawPanel).multiScale
            )
    }

    override fun onPivot(px: Float, py: Float) {

    }

    override fun onChanged() {
        activity.viewModel.isPreAll = false
    }
}
