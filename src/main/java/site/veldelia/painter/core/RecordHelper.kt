/*
 * Adds a ViewModel extension, flow, whose empty body does nothing.
 */
package site.veldelia.painter.core

import androidx.lifecycle.ViewModel

fun ViewModel.flow(){
}
