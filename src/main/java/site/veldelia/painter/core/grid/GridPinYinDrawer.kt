/*
 * Draws a writing grid in which each row holds two dashed guide lines under a solid line, above a
 * band of square cells, and rows repeat every 1.8 cell sizes. init stores the area and calls
 * initSize, which searches candidate cell sizes for the smallest leftover and sets counts, padding
 * and line spacing. onDraw then paints from those fields using one shared paint and one shared
 * path.
 */
package site.veldelia.painter.core.grid

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

class GridPinYinDrawer : BaseGridDrawer() {


    var numInWidth: Int = 0
    var numInHeight: Int = 0

    /**
     * 绘制区域的宽度和高度
     */
    var width: Int = 0
    var height: Int = 0

    var gridSize: Int = 60

    /**
     * 上下左右填充的内边距值
     */
    var paddingW = 0
    var paddingH = 0

    /**
     * 每行中横线之间的间距
     */
    var lineHeight = 16

    var gridPaint = Paint()


    /**
     * Row i starts at i * gridSize * 1.8 + paddingH; the dashed lines sit one and two lineHeight
     * lower, and the cells fill gridSize below 3 * lineHeight.
     */
    override fun onDraw(canvas: Canvas) {
        repeat(numInHeight) { i ->
            Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight  i $i")
            // The paint is shared by solid and dashed lines, so each line sets pathEffect first:
            // null for solid, a 20-on, 10-off dash otherwise.
            gridPaint.pathEffect = null
            canvas.drawLine(paddingW.toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH), (width - paddingW).toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH), gridPaint)


            gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
            path.reset()
            path.moveTo(paddingW.toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight)
            path.lineTo((width - paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight)
            canvas.drawPath(path, gridPaint)

            path.reset()
            path.moveTo(paddingW.toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 2)
            path.lineTo((width - paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 2)
            canvas.drawPath(path, gridPaint)

            path.reset()
            // Dashed midline across the cells, half a cell below their top edge.
            path.moveTo(paddingW.toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize / 2)
            path.lineTo((width - paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize / 2)
            canvas.drawPath(path, gridPaint)


            // Verticals fall every half cell, so numInWidth cells need numInWidth * 2 + 1 of them:
            // even j are solid cell borders and odd j are dashed midlines, e.g. 4 cells give 9
            // lines.
            repeat((numInWidth * 2) + 1) { j ->
                if (j % 2 == 1) {
                    gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
                    path.reset()
                    path.moveTo((j * gridSize / 2 + paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3)
                    path.lineTo((j * gridSize / 2 + paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize)
                    canvas.drawPath(path, gridPaint)

                } else if (j % 2 == 0) {
                    gridPaint.pathEffect = null
                    path.reset()
                    path.moveTo((j * gridSize / 2 + paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3)
                    path.lineTo((j * gridSize / 2 + paddingW).toFloat(), i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize)
                    canvas.drawPath(path, gridPaint)
                }

            }
            gridPaint.pathEffect = null
            canvas.drawLine(paddingW.toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3), (width - paddingW).toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3), gridPaint)
            canvas.drawLine(paddingW.toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize), (width - paddingW).toFloat(), (i.toFloat() * gridSize * 1.8f + paddingH + lineHeight * 3 + gridSize), gridPaint)
        }

    }

    /**
     * Reused for each dashed segment and reset before every new line so earlier segments are not
     * redrawn.
     */
    val path = Path()

    override fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
        Log.i("BaseGridDrawer", "init $width   $height")
        initSize()
        /*抗锯齿、防抖动*/
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = 2f

            val color = "#ffffff"
            setARGB(
                    255, 255, 255, 255
            )
            style = Paint.Style.STROKE
            setColor(Color.parseColor(color))
            alpha = 44 // 0-255  透明度
        }
    }

    override fun initSize() {
        setGridSize()
    }

    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        gridPaint.alpha = 44
    }

    /**
     * Tries cell sizes from width / 6 down to MIN_GRID_SIZE; each records the whole cells across,
     * the whole 1.8-cell rows down, and both remainders truncated to ints.
     */
    private fun setGridSize() {
        if (width == 0 || height == 0) {
            return
        }
        var position: Int = width / 6
        val numList = arrayListOf<GridNumEntity>()
        while (position >= BaseGridDrawer.MIN_GRID_SIZE) {
            numList.add(GridNumEntity(position, width / position, (height / (position * 1.8f)).toInt(), width % position, (height % (position * 1.8f)).toInt()))
            position -= 1
        }
        // A width below 6 * MIN_GRID_SIZE yields no candidate, and the fields stay as they were;
        // if they were never set, numInHeight is 0 and onDraw draws nothing.
        if (numList.isEmpty()) {
            return
        }
        // Ascending by the sum of squared width and height remainders, so the size leaving the
        // least spare space comes first.
        if (numList.size > 1) {
            numList.sortWith(Comparator { o1, o2 ->
                val resO1 = o1.widthRest * o1.widthRest + o1.heightRest * o1.heightRest
                val resO2 = o2.widthRest * o2.widthRest + o2.heightRest * o2.heightRest
                resO1.compareTo(resO2)
            })
        }
        // The first candidate in that order with 2 to 12 columns wins; if none qualifies, index 0
        // is used.
        var currentIndex = 0
        for (index in numList.indices) {

            if (numList[index].numWidth in 2..12) {
                currentIndex = index
                break
            }

        }

        gridSize = numList[currentIndex].size
        numInWidth = numList[currentIndex].numWidth
        numInHeight = numList[currentIndex].numHeight
        paddingH = numList[currentIndex].heightRest / 2
        // lineHeight is 0.2 * gridSize, so guides plus cells fill 1.6 cells of each 1.8-cell row,
        // and adding half a lineHeight to paddingH splits the spare 0.2 cell above and below; e.g.
        // gridSize 180, widthRest 0 and heightRest 300 give lineHeight 36, paddingW 0 and paddingH
        // 150 + 18 = 168.
        lineHeight = (0.8f * gridSize / 4).toInt()
        paddingW = numList[currentIndex].widthRest / 2
        paddingH += lineHeight / 2
    }
}
