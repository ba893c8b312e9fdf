/*
 * Lets the user drag one child of this layout while a second child moves with it. A ViewDragHelper
 * receives all touches, and its callback captures only dragView. Each clamp call records the new
 * left or top and shifts player by the same amount. onLayout puts both views back at the recorded
 * position, because a relayout would return them to their constrained places.
 */
package site.veldelia.writeshow.view.editor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import site.veldelia.writeshow.R

class PaintEditorDragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mDragHelper = ViewDragHelper.create(this, 1.0f, NormalDragCallBack())
    private lateinit var dragView: View
    private lateinit var player: ImageView
    /**
     * Absolute left and top of dragView from the last drag step; while both are zero, onLayout
     * leaves the constrained positions alone.
     */
    private var offsetX = 0
    private var offsetY = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        dragView = findViewById(R.id.dragView)
        player = findViewById(R.id.player)
    }


    /**
     * Returning true keeps the rest of the gesture coming here even when nothing is captured.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDragHelper.processTouchEvent(event)
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mDragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun computeScroll() {
        super.computeScroll()
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-apply the dragged position after a relayout
        if (offsetX != 0 || offsetY != 0) {
            // Offsets are relative, so subtracting the current left gives the shift: a left of 40
            // after layout with offsetX 120 moves the view by 80.
            dragView.offsetLeftAndRight(offsetX - dragView.left)
            dragView.offsetTopAndBottom(offsetY - dragView.top)

            // player is placed at the same left and top as dragView, not at its own earlier
            // distance from it.
            player.offsetLeftAndRight(offsetX - player.left)
            player.offsetTopAndBottom(offsetY - player.top)
        }
    }


    inner class NormalDragCallBack : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return dragView == child
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            offsetX = left
            // Runs before the helper moves dragView, so offsetX - dragView.left is this step's
            // shift: going from 100 to 130 moves both edges of player by 30, keeping its width.
            player.left = player.left + offsetX - dragView.left
            player.right = player.right + offsetX - dragView.left
            return left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            offsetY = top
            player.top = player.top + offsetY - dragView.top
            player.bottom = player.bottom + offsetY - dragView.top
            return top

        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {

            super.onViewReleased(releasedChild, xvel, yvel)
        }

        override fun getViewVerticalDragRange(child: View): Int {
            // A positive range marks this axis as draggable for the helper's intercept check.
            return measuredHeight - child.measuredHeight
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return measuredWidth - child.measuredWidth
        }
    }
}
