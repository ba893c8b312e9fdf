/*
 * Callback contract of three actions without arguments, all of which an implementer must supply.
 */
package site.veldelia.painter.core

interface OnActionClick {
    fun onClose()
    fun onPlayer()
    fun onPenSet()
}
