/*
 * Android Path that also carries a mutable isUp flag, which starts as false.
 */
package site.veldelia.painter.core

import android.graphics.Path

class EventPath : Path() {
    var isUp = false
}
