package site.veldelia.painter.core.pen

import android.graphics.Paint
import android.graphics.Path
import site.veldelia.painter.core.DrawEvent
import site.veldelia.painter.core.EventPath
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.RPointF

abstract class BasePen {
    @JvmField
    var penSize: Float = 0f
    @JvmField
    var color: Int = 0
    @JvmField
    var isEraserMode: Boolean = false
    /**
     * Uninitialized until assigned; reading it before then throws.
     */
    lateinit var paint: Paint
    lateinit var xPaint: Paint
    @JvmField
    var mCurPoint: RPointF = RPointF()
    var recordParent: PaintRecorder? = null

    abstract fun resetPenSize(penSize: Float);

    abstract fun setPenEraserMode(isEraserMode: Boolean);

    /**
     * The default returns this same instance, not a copy, so subclasses that hold per-stroke state
     * must override it to get an independent pen.
     */
    open fun deepClone(): BasePen {
        return this;
    }

    abstract fun buildPath(drawEvent: DrawEvent):EventPath;

    /**
     * Writes into [dst] the outline of the line from (x0, y0) to (x1, y1) as [paint] would stroke
     * it, so a filling paint shows the line at its stroke width.
     */
    fun strokedLine(x0: Float, y0: Float, x1: Float, y1: Float, dst: Path) {
        val line = Path().apply { moveTo(x0, y0); lineTo(x1, y1) }
        Paint(paint).apply { style = Paint.Style.STROKE }.getFillPath(line, dst)
    }
}
