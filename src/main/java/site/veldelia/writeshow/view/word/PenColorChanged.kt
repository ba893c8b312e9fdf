/*
 * Applies a new pen color to the drawing panel view and records it in the view model's pathColor,
 * so both hold the same color.
 */
package site.veldelia.writeshow.view.word

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

class PenColorChanged(private val activity: WordPanelActivity) : (Int) -> Unit {
    override fun invoke(penColor: Int) {
        activity.findViewById<DrawPanelView>(R.id.drawPanel).resetPenColor(penColor)
        activity.viewModel.pathColor.value = penColor
    }
}
