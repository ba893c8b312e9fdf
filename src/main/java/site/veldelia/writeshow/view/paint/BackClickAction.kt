/*
 * Turns any view click into the activity's back action, ignoring the clicked view.
 */
package site.veldelia.writeshow.view.paint

import android.view.View

internal class BackClickAction(private val activity: FreePaintActivity):(View)->Unit{
    override fun invoke(it: View) {
        activity.doBackAction()
    }
}
