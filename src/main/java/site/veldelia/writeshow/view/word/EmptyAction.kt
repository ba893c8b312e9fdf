/*
 * Shared no-op callback for places that need a () -> Unit.
 */
package site.veldelia.writeshow.view.word

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
