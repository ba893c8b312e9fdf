package site.veldelia.writeshow.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar turned upright: the bottom is 0 and the top is max. It is measured and drawn as a
 * horizontal bar with width and height swapped, then rotated.
 */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle) : AppCompatSeekBar(context, attributeSet, defStyleAttr) {

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		// The base class lays out its track and thumb along the view's height, with the sizes
		// swapped.
		super.onSizeChanged(h, w, oldh, oldw)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec)
		// Measured as a horizontal bar against swapped specs, then swapped back to the upright
		// size.
		setMeasuredDimension(measuredHeight, measuredWidth)
	}

	override fun onDraw(canvas: Canvas?) {
		// Together with the translate, a horizontal point (x, y) lands at (y, height - x). So x =
		// 0 is at the bottom and progress grows upward.
		canvas?.rotate(-90F)
		canvas?.translate(-height.toFloat(), 0F)
		super.onDraw(canvas)
	}

	@Synchronized
	override fun setProgress(progress: Int) {
		super.setProgress(progress)
		// The thumb is placed from the size, so it is recomputed for the new progress.
		onSizeChanged(width, height, 0, 0)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// Disabled views and missing events are not consumed.
		if (!isEnabled || event == null) return false
		// Other actions, such as CANCEL, change nothing but are still consumed.
		when (event.action) {
			MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
				// Keeps a scrolling parent from taking over the vertical drag.
				parent?.requestDisallowInterceptTouchEvent(true)
				// The top is max and the bottom is 0. With max 100, height 400 and y 100, progress
				// is 100 - 25 = 75.
				progress = max - (max * event.y / height).toInt()
			}
		}
		return true
	}
}
