/*
 * Draws a fixed demo: the square around a circle centered on startPoint that passes through
 * cPoint1, and a filled ring segment between the angles of cPoint1 and cPoint2 around that center.
 * onDraw derives the radius and angles with getDistance and getAngleFromCircleOrigin. It then
 * builds the segment path and clears an inner oval inside an offscreen layer.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class DemoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):View(context,attributeSet,defStyleAttr) {
	val patint: Paint = Paint()
	val corePath = Path()
	val startPoint: PointF = PointF()
	val cPoint1: PointF = PointF()
	val cPoint2: PointF = PointF()
	var coreAngle = 120F
	var coreRadius = 100F
	var minRadius = 70F
	val clearPaint = Paint()

	init {

		patint.color = Color.RED
		patint.style = Paint.Style.STROKE
		patint.strokeWidth = 4F
		startPoint.x = 200F
		startPoint.y = 200F
		cPoint1.x = 30F
		cPoint1.y = 80F
		cPoint2.x = 370F
		cPoint2.y = 80F
		clearPaint.color = Color.TRANSPARENT
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		patint.color = Color.BLUE
		patint.style = Paint.Style.STROKE
		// Arguments go in the order x1, x2, y1, y2. With the points set in init this is sqrt(170²
		// + 120²), about 208.
		coreRadius =
				getDistance(startPoint.x, cPoint1.x, startPoint.y, cPoint1.y)
		val restrict: RectF = RectF(
				startPoint.x - coreRadius,
				startPoint.y - coreRadius,
				startPoint.x + coreRadius,
				startPoint.y + coreRadius
		)
		val miniRestrict: RectF = RectF(
				startPoint.x - coreRadius +30,
				startPoint.y - coreRadius + 30,
				startPoint.x + coreRadius - 30,
				startPoint.y + coreRadius - 30
		)
		canvas?.drawRect(
				restrict,patint
		)

		patint.color = Color.RED
		// atan2 in screen coordinates, with y pointing down, gives degrees clockwise from +x, the
		// same convention arcTo uses. Here the start is about -144.8° and the end about -35.2°, a
		// sweep of 109.6°.
		val startAngle: Float = getAngleFromCircleOrigin(
				startPoint.x, startPoint.y, cPoint1.x, cPoint1.y
		).toFloat()
		val endAngle: Float = getAngleFromCircleOrigin(
				startPoint.x, startPoint.y, cPoint2.x, cPoint2.y
		).toFloat()

		Log.i("arcTo", "startAngle>:$startAngle   endAngle>:$endAngle")

		corePath.reset()
		// The path runs the outer arc forward, then the inner arc (inset 30 px) backward from the
		// end angle, then the outer arc again from the start before closing.
		corePath.arcTo(restrict, startAngle, abs(startAngle - endAngle))
		corePath.arcTo(miniRestrict, endAngle, -abs(startAngle - endAngle))
		corePath.arcTo(restrict, startAngle, abs(startAngle - endAngle))
		corePath.close()
		patint.style = (Paint.Style.FILL)
		// The layer confines the CLEAR draw below to the ring pixels just drawn. restoreToCount
		// then composites the cut shape over the view instead of erasing whatever lies beneath it.
		val saveLayerId = canvas?.saveLayer(0F,0F,width.toFloat(),height.toFloat(),null)
		canvas?.drawPath(corePath, patint)
		// Cut the inner oval out of the filled ring
		patint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
		canvas?.drawOval(miniRestrict,patint)
		patint.xfermode = null
		canvas?.restoreToCount(saveLayerId!!)
	}
	/**距离计算*/
	fun getDistance(
		x1: Float, x2: Float, y1: Float, y2: Float
	): Float {
		return sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble())
			.toFloat()
	}

	/**角度计算*/
	fun getAngleFromCircleOrigin(
		ax: Float, ay: Float, bx: Float, by: Float
	): Double {
		var degree: Double
		degree = atan2((by - ay).toDouble(), (bx - ax).toDouble())
		return Math.toDegrees(degree)
	}

	fun getCenterPoint(start: PointF, end: PointF):PointF{
		return PointF((start.x + end.x)/2,(start.y+end.y)/2)
	}


}
