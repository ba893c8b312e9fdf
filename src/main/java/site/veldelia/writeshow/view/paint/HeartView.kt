/*
 * Strokes a red, anti-aliased five-pointed star whose outer points lie 200 pixels from the centre
 * (200, 200), so the star begins at the view's top-left. getStarPath rebuilds the path on every
 * draw. The brace helper resets a given path and draws one cubic curve into it.
 */
package site.veldelia.writeshow.view.paint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class HeartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) :
    View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Path().also {
            canvas.drawPath(getStarPath(200f), paint)
        }
    }

    private fun getStarPath(radius: Float): Path {
        val r = radius.toDouble()
        val starAngle = Math.PI / 5
        val rotateAngle = 3 * Math.PI / 20

        // For radius 200, rInside ≈ 131.9, sin ≈ 59.9, cos ≈ 117.6 and cy ≈ -82.4. The first inner
        // corner therefore lands at (259.9, 117.6), about 101.9 from the centre and 36° clockwise
        // from the top point.
        val rInside = r * sin(starAngle) / cos(rotateAngle)
        val sin = rInside * sin(rotateAngle)
        val cos = rInside * cos(rotateAngle)

        val cy = cos - r

        val star = Path()

        star.moveTo(radius, 0f)
        // Each pass adds the outer point at i × 72° clockwise from the top, then the inner corner
        // rotated by the same angle. The first lineTo has zero length because moveTo already sits
        // on that point. The functions are qualified to keep them apart from the locals named sin
        // and cos.
        for (i in 0..4) {
            val angle = i * (2 * Math.PI / 5)
            star.lineTo(
                (r * kotlin.math.sin(angle)).toFloat() + radius,
                (-r * kotlin.math.cos(angle) + r).toFloat()
            )
            star.lineTo(
                (sin * kotlin.math.cos(angle) - cy * kotlin.math.sin(angle)).toFloat() + radius,
                (cy * kotlin.math.cos(angle) + sin * kotlin.math.sin(angle) + r).toFloat()
            )
        }
        star.close()
        return star
    }

    /**
     * Both control points sit at the chord's midpoint, offset by curveRadius in opposite
     * directions along its perpendicular. For example, (0,0) to (100,0) with curveRadius 10 gives
     * alpha 0 and belta 10, so the controls are (50,10) and (50,-10). Equal endpoints make length
     * 0, and the offsets become NaN.
     */
    private fun drawCurlyBrace(
        path: Path,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        curveRadius: Float
    ) {
        // 计算中点
        val midX = (x1 + x2) / 2
        val midY = (y1 + y2) / 2

        // 计算α
        val length = sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)).toDouble()).toFloat()
        val alpha = (y2 - y1) / length * curveRadius
        val belta = (x2 - x1) / length * curveRadius

        // 绘制花括号
        path.reset()
        path.moveTo(x1, y1)
        path.cubicTo(midX - alpha, midY + belta, midX + alpha, midY - belta, x2, y2)
    }
}
