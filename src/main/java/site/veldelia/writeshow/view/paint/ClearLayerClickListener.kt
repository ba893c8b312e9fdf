/*
 * Clears the layer selection: it sets the current panel item's layer level to -1, redraws the draw
 * panel and publishes -1 to the view model.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class ClearLayerClickListener(private val activity: FreePaintActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.viewModel.panelItem?.run {
            layerLevel = -1
        }
        activity.findViewById<DrawPanelView>(R.id.drawPanel)
            .invalidate()
        activity.viewModel.layerLevel.value = -1
    }
}
