/*
 * Moves the view to follow a finger, offsetting its x and y by how far the raw touch point has
 * travelled since ACTION_DOWN. The down point and start position are captured on each press.
 * Returning true keeps the move and up events coming.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

/**
 * View that can be dragged around by touch.
 */
class FloatingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):View(context,attributeSet,defStyleAttr) {

	var moveCallBack: ((v: View,x:Int,y:Int) -> Unit)? = null

	init {
		isFocusable = true
		isFocusableInTouchMode = true
		keepScreenOn = true
		setWillNotDraw(false)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		// The start position is taken after inflation and again when each drag begins.
		originX = x
		originY = y
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		when (event!!.action and MotionEvent.ACTION_MASK) {
			MotionEvent.ACTION_DOWN -> {
				downX = event.rawX
				downY = event.rawY
				originX = x
				originY = y
			}
			MotionEvent.ACTION_MOVE -> {
				Log.i(
						"FloatingLayout",
						"move : x-${event.rawX - downX}  y-${event.rawY - downY}"
				)
				// Raw screen coordinates are used because the view's own local coordinates shift
				// as it moves.
				x = originX + event.rawX - downX
				y = originY + event.rawY - downY
			}
			MotionEvent.ACTION_UP -> {
				originX = x
				originY = y
			}
		}
		return true
	}

	private var downX = 0F
	private var downY = 0F
	private var originX = 0F
	private var originY = 0F
}
