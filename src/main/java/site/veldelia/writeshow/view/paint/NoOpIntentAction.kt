/*
 * Ignores the intent; fills any slot that needs an intent callback.
 */
package site.veldelia.writeshow.view.paint

import android.content.Intent

internal object NoOpIntentAction:(Intent)->Unit{
    override fun invoke(it: Intent) {
    }
}
