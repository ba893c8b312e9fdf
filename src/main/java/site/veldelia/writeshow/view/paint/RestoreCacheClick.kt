/*
 * Click handler that restores the view model's cached records onto the draw panel: it drops
 * pending delete caches, sets the cache as pre-play records, releases path params and the panel's
 * cache path, then leaves editor mode.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.releaseCachePath
import site.veldelia.painter.core.releasePathParams
import site.veldelia.writeshow.R

internal class RestoreCacheClick(private val activity: FreePaintActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.viewModel.cacheRecords == null) {
            return
        }
        // Null and empty caches both return early, so the panel stays untouched when there is
        // nothing to restore.
        if (activity.viewModel.cacheRecords.isNullOrEmpty()) {
            return
        }
        activity.findViewById<DrawPanelView>(R.id.drawPanel).deleteCaches = null
        activity.findViewById<DrawPanelView>(R.id.drawPanel)
            .setPrePlayRecords(activity.viewModel.cacheRecords)
        releasePathParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        activity.change2EditorModel(false)
    }
}
