/*
 * Hosts a swappable grid pattern behind its children. An integer type picks a BaseGridDrawer and
 * sizes it. The type setter, onMeasure and onSizeChanged pass the view size to that drawer through
 * init, and onDraw then asks it to paint. Zooming works two ways: multiScale with scaleCenter
 * scales only the painted grid on the canvas, while scaleGrid scales the whole view through scaleX
 * and scaleY around a pivot that setSelfPivot keeps. Choosing a new type resets the canvas zoom.
 */
package site.veldelia.painter.core.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import site.veldelia.painter.dp2Px

class PanelGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var mWidth = 0
    private var mHeight = 0

    var showGrid = true
    var multiScale: Float = 1f
    var scaleCenter: PointF? = null

    /**
     * Values 0 to 6 each build a new drawer, with dp sizes converted to pixels. Any other value
     * keeps the current drawer but still resets the zoom and stores the number. Here init may see
     * a 0 by 0 size before the first measure, so onMeasure and onSizeChanged call it again once
     * the real size is known.
     */
    var type: Int = 0
        set(value) {

            when (value) {
                0 -> {
                    gridDrawer = DefaultGridDrawer().apply {
                        init(mWidth, mHeight)
                    }
                }
                1 -> {
                    gridDrawer = GridTianDrawer().apply {
                        gridSize = dp2Px(102, context)
                        init(mWidth, mHeight)
                    }
                }
                2 -> {
                    gridDrawer = GridPinYinDrawer().apply {
                        gridSize = dp2Px(102, context)
                        lineHeight = dp2Px(18, context)
                        init(mWidth, mHeight)
                    }
                }
                3 -> {
                    gridDrawer = GridEnDrawer().apply {
                        gridSize = dp2Px(72, context)
                        lineHeight = dp2Px(12, context)
                        init(mWidth, mHeight)
                    }
                }
                4 -> {
                    gridDrawer = LetterHorizontalDrawer().apply {
                        gridSize = dp2Px(102, context)
                        init(mWidth, mHeight)
                    }
                }
                5 -> {
                    gridDrawer = LetterVerticalDrawer().apply {
                        gridSize = dp2Px(102, context)
                        init(mWidth, mHeight)
                    }
                }
                6 -> {
                    gridDrawer = SmallGridDrawer().apply {
                        gridSize = dp2Px(102, context)
                        init(mWidth, mHeight)
                    }
                }
            }
            multiScale = 1f
            scaleCenter = null
            field = value
            invalidate()
        }

    /**
     * Recolors only the drawer held at the time of the call.
     */
    var grideColor: Int = Color.parseColor("#ffffff")
        set(value) {
            gridDrawer?.resetPaintColor(value)
            field = value
            invalidate()
        }

    var gridDrawer: BaseGridDrawer? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        gridDrawer?.init(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!showGrid)
            return
        // With a scaleCenter, the grid is scaled around that point by multiScale. The save and
        // restore calls keep that transform from reaching the children, which are drawn after
        // onDraw. Without a center, the grid is drawn unscaled and multiScale is ignored.
        canvas?.apply {
            scaleCenter?.let {
                save()
                scale(multiScale, multiScale, it.x, it.y)
                gridDrawer?.onDraw(this)
                restore()
            } ?: gridDrawer?.onDraw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gridDrawer?.init(w, h)
    }

    /**
     * Scales the whole view, not just the grid. The pivot moves by center only when zooming in, so
     * zooming out keeps the last pivot.
     */
    fun scaleGrid(center: PointF, scale: Float) {
        if (scale > 1) {
            setSelfPivot(center.x, center.y)
        }
        scaleX = scale
        scaleY = scale
    }

    fun setPivot(x: Float, y: Float) {
        pivotX = x
        pivotY = y
    }

    /**
     * Shifts the current pivot by the given offsets and pulls the result back inside the view. For
     * example, width 1000, pivotX 900 and lessX 200 give 1100, which is stored as 1000. When both
     * shifted values are negative, the pivot goes to the top-left corner.
     */
    fun setSelfPivot(lessX: Float, lessY: Float) {
        var selfPivotX = pivotX + lessX
        var selfPivotY = pivotY + lessY

        when {
            selfPivotX < 0 && selfPivotY < 0 -> {
                selfPivotX = 0f
                selfPivotY = 0f
            }
            selfPivotX > 0 && selfPivotY < 0 -> {
                selfPivotY = 0f
                if (selfPivotX > width) {
                    selfPivotX = width.toFloat()
                }
            }
            selfPivotX < 0 && selfPivotY > 0 -> {
                selfPivotX = 0f
                if (selfPivotY > height) {
                    selfPivotY = height.toFloat()
                }
            }
            else -> {
                if (selfPivotX > width) {
                    selfPivotX = width.toFloat()
                }
                if (selfPivotY > height) {
                    selfPivotY = height.toFloat()
                }
            }
        }
        pivotX = selfPivotX
        pivotY = selfPivotY
        setPivot(selfPivotX, selfPivotY)
    }
}
