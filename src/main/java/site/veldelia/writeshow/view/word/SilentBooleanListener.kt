/*
 * Another Boolean callback that ignores its argument.
 */
package site.veldelia.writeshow.view.word

object SilentBooleanListener : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
