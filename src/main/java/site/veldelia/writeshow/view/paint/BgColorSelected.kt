/*
 * Applies a solid background colour string to the panel. It first clears any image or drawable,
 * then stores the colour and drops videoBg in the view model.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.widget.ImageView

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class BgColorSelected(private val activity: FreePaintActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.viewModel.isBgAutoModel = false
        activity.findViewById<ImageView>(
            R.id.panelBackground
        ).background = null
        activity.findViewById<ImageView>(
            R.id.panelBackground
        ).setImageBitmap(null)
        activity.findViewById<ImageView>(
            R.id.panelBackground
        ).setBackgroundResource(0)
        // Color.parseColor below throws IllegalArgumentException for a string it cannot parse, and
        // by then these view model values are already set.
        activity.viewModel.videoColor.value = it
        activity.viewModel.videoBg.value = null
        activity.findViewById<ImageView>(
            R.id.panelBackground
        ).setBackgroundColor(
            Color.parseColor(
                it
            )
        )

        activity.findViewById<DrawPanelView>(
            R.id.drawPanel
        ).cancelEditor()
    }

}
