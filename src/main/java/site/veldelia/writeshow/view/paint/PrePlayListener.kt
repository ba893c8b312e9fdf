/*
 * Routes path-play events from the draw panel to the activity: play starts the pre-play, and stop
 * acts and returns true only while a pre-play is running.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.DrawPanelView

class PrePlayListener(private val activity: FreePaintActivity) : DrawPanelView.OnPathPlayListener {
    override fun onPathPlay() {
        activity.prePlay()
    }

    override fun stopPlaying(): Boolean {
        if(activity.isPrePlaying){
            activity.stopPlaying()
            return true
        }
        return false
    }
}
