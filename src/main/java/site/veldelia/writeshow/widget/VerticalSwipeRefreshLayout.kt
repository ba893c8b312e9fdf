/*
 * Lets the refresh gesture start only from vertical drags. ACTION_DOWN records the start point and
 * resets the flag. Once a move goes past the touch slop and further sideways than up or down, the
 * rest of that gesture is left to the children.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * SwipeRefreshLayout that only takes vertical drags, so horizontal swipes reach the children.
 */
class VerticalSwipeRefreshLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : SwipeRefreshLayout(context, attributeSet) {

	private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
	private var downX = 0F
	private var downY = 0F
	private var horizontalDrag = false

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		when (ev.action) {
			MotionEvent.ACTION_DOWN -> {
				downX = ev.x
				downY = ev.y
				horizontalDrag = false
			}
			MotionEvent.ACTION_MOVE -> {
				// Stays set until the next ACTION_DOWN, so a sideways drag cannot turn into a
				// refresh partway through.
				if (horizontalDrag) return false
				val dx = abs(ev.x - downX)
				if (dx > touchSlop && dx > abs(ev.y - downY)) {
					horizontalDrag = true
					return false
				}
			}
		}
		return super.onInterceptTouchEvent(ev)
	}
}
