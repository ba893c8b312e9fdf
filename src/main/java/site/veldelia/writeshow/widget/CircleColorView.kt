/*
 * Draws a filled disc with a stroked ring over its edge, laid out as a square taken from the
 * measured width. Callers set ringColor and circleColor and then call initView. The colors are
 * copied into the paints only inside initView, so a later color change shows only after initView
 * runs again. onMeasure records the size that onDraw reads.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import site.veldelia.mvvm_framework.utils.dp2PxFloat

class CircleColorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):View(context,attributeSet,defStyleAttr) {

	lateinit var mPaint: Paint
	lateinit var mCirclePaint: Paint
	var mWidth: Int = 0
	var mHeight: Int = 0
	var ringColor: Int = Color.WHITE
	var circleColor: Int = 0

	// Must be called after the colors are set and before the view is drawn
	fun initView() {
		// The stroke is centered on the circle path. If dp2PxFloat(3) gives 9 px and the width is
		// 90, the ring covers radius 31.5 to 40.5 around the center at 45, straddling the disc
		// edge at 36.
		mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
			strokeWidth = dp2PxFloat(3, context)
			color = ringColor
			style = Paint.Style.STROKE
			strokeJoin = Paint.Join.ROUND
			strokeCap = Paint.Cap.ROUND
		}
		mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
			style = Paint.Style.FILL
			color = circleColor
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)

		canvas!!.drawOval(
				RectF(
						dp2PxFloat(3, context),
						dp2PxFloat(3, context),
						mWidth - dp2PxFloat(3, context),
						mHeight - dp2PxFloat(3, context)
				), mPaint
		)
		canvas.drawCircle(
				mWidth / 2F, mHeight / 2F, mWidth / 2F - dp2PxFloat(3, context), mCirclePaint
		)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		mWidth = MeasureSpec.getSize(widthMeasureSpec)
		// Height copies width so drawing stays square, while the measured dimension set by super
		// is left as it was.
		mHeight = mWidth
	}



}
