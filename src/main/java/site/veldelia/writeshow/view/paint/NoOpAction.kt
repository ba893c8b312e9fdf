/*
 * Does nothing; fills any slot that needs a no-argument callback.
 */
package site.veldelia.writeshow.view.paint

internal object NoOpAction:()->Unit {
    override fun invoke() {
    }
}
