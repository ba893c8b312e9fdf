/*
 * Shared callback that accepts an Intent and does nothing with it.
 */
package site.veldelia.writeshow.view.word

import android.content.Intent

object IgnoreIntent : (Intent) -> Unit {
    override fun invoke(p1: Intent) = Unit
}
