/*
 * Shared stateless click handler whose invoke does nothing.
 */
package site.veldelia.writeshow.view.paint

import android.view.View

object EmptyClickListener: (View) -> Unit{
    override fun invoke(view: View) {

    }
}
