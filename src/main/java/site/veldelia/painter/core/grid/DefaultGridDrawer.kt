/*
 * A no-op grid drawer: every override ignores its input, so a canvas using it gets no grid lines.
 */
package site.veldelia.painter.core.grid

import android.graphics.Canvas

class DefaultGridDrawer : BaseGridDrawer() {

    override fun init(width: Int, height: Int) {
        //Ignore
    }

    override fun initSize() {
        //Ignore
    }

    override fun resetPaintColor(color: Int) {
        //Ignore
    }

    override fun onDraw(canvas: Canvas) {
        //Ignore
    }
}
