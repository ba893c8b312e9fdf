/*
 * Ignores its boolean; fills any slot that needs a boolean callback.
 */
package site.veldelia.writeshow.view.paint

internal object NoOpBooleanAction:(Boolean)->Unit {
    override fun invoke(p1: Boolean) {
    }
}
