/*
 * Zero-argument callback object whose invoke does nothing when called.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object PaintActivityHelperKtInitToolView1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
