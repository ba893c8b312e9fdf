/*
 * An image view with a crop overlay. It draws srcBitmap scaled into srcRect, dims the whole view,
 * and cuts the crop rectangle out of that dim layer. It then outlines the crop rectangle with a
 * frame and corner marks, and shows a thirds grid while the rectangle is being dragged. Touches
 * classify a press as an edge, the interior or outside on ACTION_DOWN. ACTION_MOVE then shifts
 * that edge or the whole rectangle, clamped to srcRect. Callers must set srcRect, and optionally
 * srcBitmap, then call initView, because onDraw draws nothing until initView has run.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.dp2PxFloat

class ImageCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Both paints are lateinit and created only in initView, so reading them earlier throws.
     * mRectPaint uses the CLEAR transfer mode to erase the dim layer wherever it fills.
     */
    lateinit var mRectPaint: Paint
    lateinit var mCoverPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var smallLinePaint: Paint

    /**
     * Drawn stretched into srcRect on every frame; when null, only the overlay is drawn.
     */
    var srcBitmap: Bitmap? = null

    private var coverBitmap: Bitmap? = null
    private var coverCanvas:Canvas? = null

    /**
     * Holds the image bounds in view pixels, and also the outer limit for every crop edge.
     * initView copies it, so it must be set first.
     */
    var srcRect = Rect()

    /**
     * These are the crop rectangle edges in view pixels. Edge drags keep each edge inside srcRect
     * and at least 2 * (GAP + TIP_LINE_HEIGHT) from its opposite edge.
     */
    var rectTop = 0
    var rectBottom = 0
    var rectLeft = 0
    var rectRight = 0

    /**
     * Taken from the measure spec sizes in onMeasure, and used as the bounds of the dimmed layer.
     */
    var mWidth = 0
    var mHeight = 0

    /**
     * Guards onDraw, which would otherwise touch the lateinit paints before initView creates them.
     */
    private var isInit = false
    var imgLink = ""

    var cropHeight = 1
    var cropWidth = 1

    var onAreaLongClick: (() -> Unit)? = null

    /**
     * downX and downY anchor the current drag, and moveX and moveY hold the offset from that
     * anchor already applied to the rectangle. Each move therefore applies only event.x - downX -
     * moveX: with downX 100, a move to 110 applies 10 and sets moveX to 10, and a move to 115 then
     * applies 5.
     */
    var downActionTime: Long = 0
    var downX = 0f
    var downY = 0f

    var moveX = 0f
    var moveY = 0f

    /**
     * Starts the crop rectangle covering all of srcRect and builds the paints. Calling it again
     * resets any crop the user made.
     */
    fun initView() {
        isInit = true

        rectTop = srcRect.top
        rectBottom = srcRect.bottom
        rectLeft = srcRect.left
        rectRight = srcRect.right

        mRectPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mRectPaint.strokeWidth = 4.dp2PxFloat(context)
        mRectPaint.color = Color.BLACK
        mRectPaint.style = Paint.Style.FILL
        mRectPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        linePaint.strokeWidth = 5.dp2PxFloat(context)
        linePaint.color = Color.WHITE
        linePaint.style = Paint.Style.STROKE

        smallLinePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        smallLinePaint.strokeWidth = 3.dp2PxFloat(context)
        smallLinePaint.color = Color.WHITE
        smallLinePaint.style = Paint.Style.STROKE
        // 204 of 255 gives the corner marks and grid about 80% opacity.
        smallLinePaint.alpha = 204

        mCoverPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mCoverPaint.style = Paint.Style.FILL
        mCoverPaint.color = Color.parseColor("#000000")
        // Alpha 76 of 255 makes the cover roughly 30% black.
        mCoverPaint.alpha = 76

        // Replaces the pixel defaults declared further down with dp-based sizes. With these values
        // the minimum crop side 2 * (GAP + TIP_LINE_HEIGHT) is 56dp, so opposite corner marks
        // never overlap.
        GAP = 8.dp2PxFloat(context).toInt()
        TIP_LINE_HEIGHT = 20.dp2PxFloat(context).toInt()

        EDGE_WIDTH = 24.dp2Px(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (!isInit) {
            return
        }

        if (srcBitmap != null) {
            canvas?.drawBitmap(srcBitmap!!, null, srcRect, null)
        }

        // The offscreen layer confines the CLEAR fill to the dim cover. Drawn straight onto the
        // canvas, it would also erase the bitmap drawn just above.
        val layer = canvas?.saveLayer(0f,0f,mWidth.toFloat(), mHeight.toFloat(), null)

        // dim the whole view, then clear the crop area out of the dimmed layer
        canvas?.drawRect(Rect(0, 0, mWidth, mHeight), mCoverPaint)
        canvas?.drawRect(Rect(rectLeft, rectTop, rectRight, rectBottom), mRectPaint)

        if (layer != null) {
            canvas?.restoreToCount(layer)
        }

        // The frame path is reset and reused for each stroke instead of allocating a new Path
        // every frame.
        framePath.reset()
        framePath.moveTo(rectLeft.toFloat(), rectTop.toFloat())
        framePath.lineTo(rectRight.toFloat(), rectTop.toFloat())
        framePath.lineTo(rectRight.toFloat(), rectBottom.toFloat())
        framePath.lineTo(rectLeft.toFloat(), rectBottom.toFloat())
        framePath.close()
        canvas?.drawPath(framePath, linePaint)

        // Restores the corner-mark width, because the grid branch below leaves this paint at 1dp
        // after a drag frame.
        smallLinePaint.strokeWidth = 3.dp2PxFloat(context)

        // Each corner mark is an L inset by GAP from the frame corner, with arms TIP_LINE_HEIGHT
        // long. This one is the top-left mark.
        framePath.reset()
        framePath.moveTo((rectLeft + GAP).toFloat(), (rectTop + GAP + TIP_LINE_HEIGHT).toFloat())
        framePath.lineTo((rectLeft + GAP).toFloat(), (rectTop + GAP).toFloat())
        framePath.lineTo((rectLeft + GAP + TIP_LINE_HEIGHT).toFloat(), (rectTop + GAP).toFloat())
        canvas?.drawPath(framePath, smallLinePaint)

        framePath.reset()
        framePath.moveTo((rectLeft + GAP).toFloat(), (rectBottom - GAP - TIP_LINE_HEIGHT).toFloat())
        framePath.lineTo((rectLeft + GAP).toFloat(), (rectBottom - GAP).toFloat())
        framePath.lineTo((rectLeft + GAP + TIP_LINE_HEIGHT).toFloat(), (rectBottom - GAP).toFloat())
        canvas?.drawPath(framePath, smallLinePaint)

        framePath.reset()
        framePath.moveTo((rectRight - GAP - TIP_LINE_HEIGHT).toFloat(), (rectTop + GAP).toFloat())
        framePath.lineTo((rectRight - GAP).toFloat(), (rectTop + GAP).toFloat())
        framePath.lineTo((rectRight - GAP).toFloat(), (rectTop + GAP + TIP_LINE_HEIGHT).toFloat())
        canvas?.drawPath(framePath, smallLinePaint)

        framePath.reset()
        framePath.moveTo((rectRight - GAP - TIP_LINE_HEIGHT).toFloat(),
            (rectBottom - GAP).toFloat())
        framePath.lineTo((rectRight - GAP).toFloat(), (rectBottom - GAP).toFloat())
        framePath.lineTo((rectRight - GAP).toFloat(),
            (rectBottom - GAP - TIP_LINE_HEIGHT).toFloat())
        canvas?.drawPath(framePath, smallLinePaint)


        // The grid splits the rectangle into thirds. With rectTop 100 and rectBottom 400, the
        // horizontal lines fall at y 200 and 300.
        if (drawGapLine) {
            smallLinePaint.strokeWidth = 1.dp2PxFloat(context)

            canvas?.drawLine(
                rectLeft.toFloat(), rectTop + (rectBottom - rectTop) / 3f,
                rectRight.toFloat(), rectTop + (rectBottom - rectTop) / 3f, smallLinePaint)

            canvas?.drawLine(
                rectLeft.toFloat(), rectTop + (rectBottom - rectTop) / 3f * 2,
                rectRight.toFloat(), rectTop + (rectBottom - rectTop) / 3f * 2, smallLinePaint)

            canvas?.drawLine(
                rectLeft + (rectRight - rectLeft) / 3f, rectTop.toFloat(),
                rectLeft + (rectRight - rectLeft) / 3f, rectBottom.toFloat(), smallLinePaint)

            canvas?.drawLine(
                rectLeft + (rectRight - rectLeft) / 3f * 2, rectTop.toFloat(),
                rectLeft + (rectRight - rectLeft) / 3f * 2, rectBottom.toFloat(), smallLinePaint)
        }


    }

    /**
     * These are pixel fallbacks; initView overwrites all three with dp conversions.
     */
    var TIP_LINE_HEIGHT = 20
    var GAP = 7


    var EDGE_WIDTH = 20
    /**
     * Set only when a press lands in the crop interior, so it also marks a whole-rectangle drag in
     * progress until UP or CANCEL.
     */
    var drawGapLine = false
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * The cover bitmap is sized from mWidth and mHeight as set by onMeasure, rather than from w
     * and h.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        coverBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888, true)
        } else {
            Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)
        }

        coverCanvas = Canvas(coverBitmap!!)
    }

    var framePath = Path()

    /**
     * The interior test uses strict bounds, so a point exactly on an edge line is not inside.
     */
    private fun isInCropRect(x:Float, y:Float):Boolean {
        return x > rectLeft && x < rectRight && y > rectTop && y < rectBottom
    }

    /**
     * Each edge band is 2 * EDGE_WIDTH thick and centred on its edge, but spans only strictly
     * between the two crossing edges. A press just outside a corner therefore matches no band.
     */
    private fun isTopEdge(x:Float, y:Float):Boolean {
        return x > rectLeft && x < rectRight && y > rectTop - EDGE_WIDTH && y < rectTop + EDGE_WIDTH
    }

    private fun isBottomEdge(x:Float, y:Float):Boolean {
        return x > rectLeft && x < rectRight && y > rectBottom - EDGE_WIDTH && y < rectBottom + EDGE_WIDTH
    }

    private fun isLeftEdge(x:Float, y:Float):Boolean {
        return x > rectLeft - EDGE_WIDTH && x < rectLeft + EDGE_WIDTH && y > rectTop && y < rectBottom
    }

    private fun isRightEdge(x:Float, y:Float):Boolean {
        return x > rectRight - EDGE_WIDTH && x < rectRight + EDGE_WIDTH && y > rectTop && y < rectBottom
    }

    /**
     * Values for moveActionType, where 0 means the whole rectangle is being moved and -1 means the
     * press started outside the rectangle and its bands.
     */
    val IS_ACTION_LEFT = 1
    val IS_ACTION_RIGHT = 2
    val IS_ACTION_TOP = 3
    val IS_ACTION_BOTTOM = 4
    var moveActionType = -1

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return when (event?.action) {

            // Edges are tested before the interior because the bands reach inward by EDGE_WIDTH.
            // Near an inner corner both a side band and a top or bottom band match, and left or
            // right wins because it is checked first.
            MotionEvent.ACTION_DOWN -> {

                downActionTime = System.currentTimeMillis()

                downX = event.x
                downY = event.y
                if (isLeftEdge(event.x, event.y)) {
                    moveActionType = IS_ACTION_LEFT
                } else if (isRightEdge(event.x, event.y)) {
                    moveActionType = IS_ACTION_RIGHT
                } else if (isTopEdge(event.x, event.y)) {
                    moveActionType = IS_ACTION_TOP
                } else if (isBottomEdge(event.x, event.y)) {
                    moveActionType = IS_ACTION_BOTTOM
                } else if (isInCropRect(event.x, event.y)) {
                    // touch inside the crop area: move the whole rect
                    moveActionType = 0
                    drawGapLine = true
                    invalidate()
                } else {
                    moveActionType = -1
                    // Only presses outside the rectangle and its bands reach the default handler.
                    // Its result decides whether the rest of the gesture is delivered here.
                    return super.onTouchEvent(event)
                }
                true
            }

            MotionEvent.ACTION_MOVE -> {

                // The candidate left edge is the current edge plus the pending delta. It is
                // clamped to srcRect.left and to rectRight minus the minimum size. For example,
                // with rectRight 500 and a 112px minimum, it stops at 388. On a clamp, the anchor
                // moves to the finger and moveX resets, so later deltas are measured from the
                // clamped position.
                if (moveActionType == IS_ACTION_LEFT) {
                    if (rectLeft + event.x - downX - moveX < srcRect.left) {
                        moveX = 0f
                        rectLeft = srcRect.left

                        downX = event.x
                        downY = event.y
                    } else if (rectLeft + event.x - downX - moveX > rectRight - 2 * (GAP + TIP_LINE_HEIGHT)) {
                        moveX = 0f
                        rectLeft = rectRight - 2 * (GAP + TIP_LINE_HEIGHT)

                        downX = event.x
                        downY = event.y
                    } else {
                        rectLeft += (event.x - downX - moveX).toInt()
                        moveX = event.x - downX
                    }
                    invalidate()
                    true
                } else if (moveActionType == IS_ACTION_RIGHT) {
                    if (rectRight + event.x - downX - moveX > srcRect.right) {
                        moveX = 0f
                        rectRight = srcRect.right

                        downX = event.x
                        downY = event.y
                    } else if (rectRight + event.x - downX - moveX < rectLeft + 2 * (GAP + TIP_LINE_HEIGHT)) {
                        moveX = 0f
                        rectRight = rectLeft + 2 * (GAP + TIP_LINE_HEIGHT)

                        downX = event.x
                        downY = event.y
                    } else {
                        rectRight += (event.x - downX - moveX).toInt()
                        moveX = event.x - downX
                    }
                    invalidate()
                    true
                } else if (moveActionType == IS_ACTION_TOP) {
                    if (rectTop + event.y - downY - moveY < srcRect.top) {
                        moveY = 0f
                        rectTop = srcRect.top

                        downX = event.x
                        downY = event.y
                    } else if (rectTop + event.y - downY - moveY > rectBottom - 2 * (GAP + TIP_LINE_HEIGHT)) {
                        moveY = 0f
                        rectTop = rectBottom - 2 * (GAP + TIP_LINE_HEIGHT)

                        downX = event.x
                        downY = event.y
                    } else {
                        rectTop += (event.y - downY - moveY).toInt()
                        moveY = event.y - downY
                    }
                    invalidate()
                    true
                } else if (moveActionType == IS_ACTION_BOTTOM) {
                    if (rectBottom + event.y - downY - moveY > srcRect.bottom) {
                        moveY = 0f
                        rectBottom = srcRect.bottom

                        downX = event.x
                        downY = event.y
                    } else if (rectBottom + event.y - downY - moveY < rectTop + 2 * (GAP + TIP_LINE_HEIGHT)) {
                        moveY = 0f
                        rectBottom = rectTop + 2 * (GAP + TIP_LINE_HEIGHT)

                        downX = event.x
                        downY = event.y
                    } else {
                        rectBottom += (event.y - downY - moveY).toInt()
                        moveY = event.y - downY
                    }
                    invalidate()
                    true
                } else if (drawGapLine){
                    val oldLeft = rectLeft
                    val oldRight = rectRight
                    val oldTop = rectTop
                    val oldBottom = rectBottom
                    val rectW = rectRight - rectLeft
                    val rectH = rectBottom - rectTop

                    rectLeft += (event.x - downX - moveX).toInt()
                    rectRight += (event.x - downX - moveX).toInt()
                    rectTop += (event.y - downY - moveY).toInt()
                    rectBottom += (event.y - downY - moveY).toInt()

                    moveX = event.x - downX
                    moveY = event.y - downY

                    if (rectLeft + event.x - downX - moveX < srcRect.left) {
                        moveX = srcRect.left - oldLeft.toFloat()
                        rectLeft = srcRect.left
                        rectRight = rectLeft + rectW


                        downX = event.x
                    }
                    if (rectRight + event.x - downX - moveX > srcRect.right) {
                        moveX = srcRect.right - oldRight.toFloat()
                        rectRight = srcRect.right
                        rectLeft = rectRight - rectW


                        downX = event.x
                    }
                    if (rectTop + event.y - downY - moveY < srcRect.top) {
                        moveY = srcRect.top - oldTop.toFloat()
                        rectTop = srcRect.top
                        rectBottom = rectTop + rectH


                        downY = event.y
                    }
                    if (rectBottom + event.y - downY - moveY > srcRect.bottom) {
                        moveY = srcRect.bottom - oldBottom.toFloat()
                        rectBottom = srcRect.bottom
                        rectTop = rectBottom - rectH


                        downY = event.y
                    }
                    invalidate()
                    true
                } else {
                    invalidate()
                    true
                }

            }

            // Ending the gesture hides the grid and clears the applied offsets. moveActionType is
            // left as is, because the next ACTION_DOWN always reassigns it.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                moveX = 0f
                moveY = 0f
                drawGapLine = false
                invalidate()

                true
            }

            else -> {
                super.onTouchEvent(event)
            }
        }
    }
}
