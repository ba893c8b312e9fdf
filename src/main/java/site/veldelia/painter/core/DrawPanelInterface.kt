/*
 * Declares one callback, onClearSelect, taking no arguments.
 */
package site.veldelia.painter.core

interface DrawPanelInterface {
    fun onClearSelect()
}
