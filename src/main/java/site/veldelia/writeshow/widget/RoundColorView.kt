/*
 * Draws a filled circle in rvColor, centred in the view and sized to its shorter side. A one-dp
 * ring in #D2D2D2 is drawn on the same circle, and each assignment to rvColor triggers a redraw.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A round dot of one colour, set through rvColor, with a thin grey ring so light colours still
 * show.
 */
class RoundColorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {

	private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val ringWidth = resources.displayMetrics.density

	var rvColor: Int = Color.WHITE
		set(value) {
			field = value
			invalidate()
		}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		// The radius is reduced by the ring width, so the stroke, which is centred on the edge,
		// stays inside the view. For example, 40 by 30 px at density 2 gives a radius of 13 and an
		// outer ring edge at 14.
		val radius = minOf(width, height) / 2F - ringWidth
		mPaint.style = Paint.Style.FILL
		mPaint.color = rvColor
		canvas?.drawCircle(width / 2F, height / 2F, radius, mPaint)
		mPaint.style = Paint.Style.STROKE
		mPaint.strokeWidth = ringWidth
		mPaint.color = Color.parseColor("#D2D2D2")
		canvas?.drawCircle(width / 2F, height / 2F, radius, mPaint)
	}
}
