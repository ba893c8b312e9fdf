/*
 * Draws a ruled background of rows, each made of four evenly spaced horizontal lines, inside a
 * thicker rectangular border. onConfigChange records the orientation, and init stores the area
 * size and calls initSize. initSize runs either a landscape fit search or a fixed six-row portrait
 * layout, and onDraw reads the resulting padding, row size and line spacing. onConfigChange must
 * run before init for the orientation to affect the layout.
 */
package site.veldelia.painter.core.grid

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

class GridEnDrawer : BaseGridDrawer() {

    var numInWidth: Int = 0
    var numInHeight: Int = 0

    /**
     * 绘制区域的宽度和高度
     */
    var width: Int = 0
    var height: Int = 0

    var paddingH = 0
    var paddingW = 0

    var gridSize = 42

    var lineHeight = 8

    var gridPaint = Paint()

    val path = Path()

    var isLandscape = false

    /**
     * Row i starts at i * gridSize + paddingH, and its four lines sit lineHeight apart, each
     * spanning paddingW to width - paddingW; the border is then drawn at stroke 4, with its top
     * and bottom edges paddingH / 2 from the area's edges.
     */
    override fun onDraw(canvas: Canvas) {
        Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight")
        gridPaint.strokeWidth = 2f
        repeat(numInHeight) { i ->
            canvas.drawLine(paddingW.toFloat(), (i * gridSize + paddingH).toFloat(), (width - paddingW).toFloat(), (i * gridSize + paddingH).toFloat(), gridPaint)
            canvas.drawLine(paddingW.toFloat(), (i * gridSize + lineHeight + paddingH).toFloat(), (width - paddingW).toFloat(), (i * gridSize + lineHeight + paddingH).toFloat(), gridPaint)
            canvas.drawLine(paddingW.toFloat(), (i * gridSize + lineHeight * 2 + paddingH).toFloat(), (width - paddingW).toFloat(), (i * gridSize + lineHeight * 2 + paddingH).toFloat(), gridPaint)
            canvas.drawLine(paddingW.toFloat(), (i * gridSize + lineHeight * 3 + paddingH).toFloat(), (width - paddingW).toFloat(), (i * gridSize + lineHeight * 3 + paddingH).toFloat(), gridPaint)
        }
        gridPaint.strokeWidth = 4f
        //上方直线
        canvas.drawLine(paddingW.toFloat(), (paddingH / 2).toFloat(), (width - paddingW).toFloat(), (paddingH / 2).toFloat(), gridPaint)
        //底部直线
        canvas.drawLine(paddingW.toFloat(), (height - paddingH / 2).toFloat(), (width - paddingW).toFloat(), (height - paddingH / 2).toFloat(), gridPaint)
        //左侧竖线
        canvas.drawLine(paddingW.toFloat(), (paddingH / 2).toFloat(), paddingW.toFloat(), (height - paddingH / 2).toFloat(), gridPaint)
        //右侧竖线
        canvas.drawLine((width - paddingW).toFloat(), (paddingH / 2).toFloat(), (width - paddingW).toFloat(), (height - paddingH / 2).toFloat(), gridPaint)
    }

    override fun onConfigChange(activity: Activity) {
        super.onConfigChange(activity)
        isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun initSize() {
        if (isLandscape) {
            setGridSize()
        } else {
            setDefaultGridSize()
        }
    }

    /**
     * Portrait layout: six rows share the height left after 8 px of padding on each side, e.g.
     * height 1000 gives gridSize (1000 - 16) / 6 = 164 and lineHeight 27.
     */
    private fun setDefaultGridSize() {
        paddingW = 8
        paddingH = 8
        gridSize = (height - paddingH * 2) / DEFAULT_HEIGHT_NUM
        numInHeight = DEFAULT_HEIGHT_NUM
        lineHeight = gridSize / 6
    }

    /**
     * Tries cell sizes from height / 12 down to MIN_GRID_SIZE, keeps the largest that leaves at
     * most 10 px of height over, and uses that remainder as the top padding; e.g. 1920 x 1080
     * starts at 90, which divides 1080 exactly, giving 12 rows, paddingH 0 and lineHeight 15.
     */
    private fun setGridSize() {
        // Without a measured area no layout is derived, and the fields keep their previous values.
        if (width == 0 || height == 0) {
            return
        }
        var position: Int = height / 12
        val numList = arrayListOf<GridNumEntity>()
        while (position >= MIN_GRID_SIZE) {
            numList.add(GridNumEntity(position, width / position, height / position, width % position, height % position).apply {
                // 纵向余量过大的尺寸排到最后
                if (height % position > 10) {
                    // A size that leaves more than 10 px unused vertically gets size 0, so the
                    // descending sort puts it last; if nothing fits better the portrait layout is
                    // used.
                    size = 0
                }
            })
            position -= 1
        }
        if (numList.size > 1) {
            numList.sortWith(Comparator { o1, o2 -> o2.size.compareTo(o1.size) })
        }
        if (numList.isEmpty() || numList[0].size == 0) {
            // If height / 12 is below MIN_GRID_SIZE no candidate exists, or no candidate fits, and
            // the portrait layout is used instead.
            setDefaultGridSize()
            return
        }
        gridSize = numList[0].size
        paddingW = 4
        paddingH = numList[0].heightRest
        lineHeight = gridSize / 6
        numInHeight = numList[0].numHeight

    }

    /**
     * Alpha is reapplied because setting the color replaces it with the color's own alpha.
     */
    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        gridPaint.alpha = 44
    }

    /**
     * initSize runs before the paint is rebuilt, and the new paint discards any color given to
     * resetPaintColor earlier, so recoloring has to follow init.
     */
    override fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
        Log.i("BaseGridDrawer", "init $width   $height")
        initSize()
        /*抗锯齿、防抖动*/
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = 2f
            val color = "#ffffff"
            setARGB(255, 255, 255, 255)
            style = Paint.Style.STROKE
            setColor(Color.parseColor(color))
            alpha = 44 // 0-255  透明度
        }
    }

    companion object {
        const val DEFAULT_HEIGHT_NUM = 6
    }
}
