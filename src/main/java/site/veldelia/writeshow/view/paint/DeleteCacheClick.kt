/*
 * Click handler that works only when the view model has cache records and the draw panel holds
 * non-empty delete caches: it replays those caches as the panel's pre-play records, leaves editor
 * mode and then clears them.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class DeleteCacheClick(private val activity: FreePaintActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.viewModel.cacheRecords == null) {
            return
        }
        val removeCache =
            activity.findViewById<DrawPanelView>(R.id.drawPanel).deleteCaches
        if (!removeCache.isNullOrEmpty()) {
            activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(
                activity.findViewById<DrawPanelView>(R.id.drawPanel).deleteCaches
            )
            activity.change2EditorModel(false)
            // Clearing after reuse means a repeated click finds null caches and does nothing.
            activity.findViewById<DrawPanelView>(R.id.drawPanel).deleteCaches = null
        }

    }
}
