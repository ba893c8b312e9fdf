/*
 * Builds the highlighter's stroke path one DrawEvent at a time. buildPath starts, breaks or
 * extends the EventPath according to the event's visibility flags, and leaves the last sample in
 * mCurPoint with half the stroke width as its radius. Both paints are MarkPaints, so any colour
 * set on them keeps half alpha. setPenEraserMode switches them between CLEAR and that colour, and
 * deepClone rebuilds a pen from the colour, size, mode and last sample.
 */
package site.veldelia.painter.core.pen

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import site.veldelia.painter.core.DrawEvent
import site.veldelia.painter.core.EventPath
import site.veldelia.painter.core.RPointF

/**
 * Highlighter stroke builder: a wide, half-transparent stroke with flat ends, smoothed through
 * the midpoints of the samples like BallpointPen. Pressure is not used.
 */
class MarkPen(color: Int, penSize: Float) : BasePen() {

    var path = EventPath()
    /**
     * The previous sample: the next quadTo uses it as its control point and ends halfway to the
     * new sample.
     */
    private var preX = 0f
    private var preY = 0f

    init {
        this.color = color
        this.penSize = penSize
        paint = newPaint()
        xPaint = newPaint()
        resetPenSize(penSize)
    }

    private fun newPaint(): Paint = MarkPaint().apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.SQUARE
        color = this@MarkPen.color
    }

    override fun resetPenSize(penSize: Float) {
        this.penSize = penSize
        // The stroke is three times the pen size, so penSize 4 gives a 12 px stroke and a radius
        // of 6 in mCurPoint.
        paint.strokeWidth = penSize * WIDTH_RATIO
        xPaint.strokeWidth = penSize * WIDTH_RATIO
    }

    override fun setPenEraserMode(isEraserMode: Boolean) {
        this.isEraserMode = isEraserMode
        for (p in arrayOf(paint, xPaint)) {
            if (isEraserMode) {
                p.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                p.setARGB(0, 0, 0, 0)
            } else {
                p.xfermode = null
                // Setting color goes through MarkPaint.setColor, so leaving eraser mode brings
                // MARK_ALPHA back as well.
                p.color = color
            }
        }
    }

    override fun buildPath(drawEvent: DrawEvent): EventPath {
        val x = drawEvent.x
        val y = drawEvent.y
        val lastEvent = drawEvent.lastVisibility
        val nowEvent = drawEvent.nextVisibility
        if (drawEvent.action == MotionEvent.ACTION_DOWN) {
            path = EventPath()
            if (nowEvent == 0) {
                path.moveTo(x, y)
                preX = x
                preY = y
            }
        } else if (lastEvent == 1 && nowEvent == 0) {
            // A sample that becomes visible after a hidden one opens a new contour instead of
            // joining the hidden part.
            path.moveTo(x, y)
            preX = x
            preY = y
        } else if (lastEvent == 0) {
            // Example: a previous sample (0, 0) and a new one (10, 4) curve through control (0, 0)
            // to (5, 2), so each sample's corner is rounded off.
            path.quadTo(preX, preY, (preX + x) / 2, (preY + y) / 2)
            preX = x
            preY = y
            // The stroke ends on the last sample, not on the last midpoint.
            if (nowEvent == 1 || drawEvent.action == MotionEvent.ACTION_UP) {
                path.lineTo(x, y)
            }
        }
        mCurPoint.setRPoint(x, y, paint.strokeWidth / 2)
        return path
    }

    override fun deepClone(): BasePen {
        val clonePen = MarkPen(color, penSize)
        clonePen.setPenEraserMode(isEraserMode)
        // The clone gets its own RPointF, so later events on either pen leave the other's last
        // point alone; its path is new and only isUp is copied into it.
        clonePen.mCurPoint = RPointF().apply { setRPoint(mCurPoint) }
        clonePen.preX = preX
        clonePen.preY = preY
        clonePen.path.isUp = path.isUp
        return clonePen
    }

    /**
     * Keeps the highlighter's transparency whatever colour is set on it later.
     */
    private class MarkPaint : Paint(ANTI_ALIAS_FLAG or DITHER_FLAG) {
        override fun setColor(color: Int) {
            super.setColor(color)
            alpha = MARK_ALPHA
        }
    }

    companion object {
        /**
         * 0x80 is 128 of 255, about half opaque.
         */
        private const val MARK_ALPHA = 0x80
        private const val WIDTH_RATIO = 3f
    }
}
