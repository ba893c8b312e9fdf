/*
 * Single-argument callback object that accepts a Boolean, ignores it and does nothing.
 */
package site.veldelia.writeshow.view.paint

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object PaintActivityHelperKtInitToolView17_1 : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}
