/*
 * Draws a plain square grid fitted to the view. init records the view size, lets initSize choose a
 * cell size, the column and row counts and the centering margins, and then builds the line paint.
 * onDraw strokes the lines from those fields. Because init creates a new paint, a color set
 * through resetPaintColor lasts only until the next init.
 */
package site.veldelia.painter.core.grid

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

/**
 * 传统的格子网
 */
class SmallGridDrawer : BaseGridDrawer() {
    var height: Int = 0
    var width: Int = 0

    var gridSize = 60 // 格子大小
    var lineHeight = 16//拼音田字格的下方提示条高度
    var numInWidth = 0//宽度放几个格子
    var numInHeight = 0//高度放几个格子
    var paddingW = 0
    var paddingH = 0
    var gridPaint = Paint()
    val path = Path()

    override fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
        Log.i("BaseGridDrawer", "init ${this.width}   ${this.height}")
        initSize()
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        gridPaint.strokeWidth = 2f
        gridPaint.setARGB(255, 255, 255, 255)
        gridPaint.style = Paint.Style.STROKE
        gridPaint.color = Color.parseColor("#ffffff")
        gridPaint.alpha = 44
    }

    override fun initSize() {
        // This returns early until a real size is known; a view too narrow for any candidate
        // size also returns early at the lookup below.
        if (width == 0 || height == 0) return
        var min = width / 6
        val sizeList = ArrayList<GridNumEntity>()
        // candidate sizes from width / 6 down to 60
        while (MIN_GRID_SIZE <= min--) {
            // Each pass tests the old value of min and then decrements it, so min + 1 in the body
            // is the candidate being recorded. Candidates run from width / 6 down to MIN_GRID_SIZE
            // inclusive, each with its column and row counts and its leftover pixels.
            sizeList.add(GridNumEntity(min + 1, width / (min + 1), height / (min + 1), width % (min + 1), height % (min + 1)))
        }
        // Candidates are ranked by the sum of the squared leftovers on both axes. Because sortBy
        // is stable, equal scores stay in descending size order. For a 1080 by 1920 view, and a
        // MIN_GRID_SIZE of at most 120, size 120 leaves nothing on either axis (9 by 16 cells) and
        // scores 0. That puts it ahead of 180, which leaves 120 pixels of height.
        if (sizeList.size > 1) {
            sizeList.sortBy {
                it.widthRest * it.widthRest + it.heightRest * it.heightRest
            }
        }
        // The best-ranked size with 2 to 12 columns wins, otherwise the best-ranked of all. In the
        // example, 60 also scores 0 but has 18 columns, so 120 is taken. Half of each leftover
        // becomes the margin, which centers the grid.
        val bestGrid = sizeList.find { it.numWidth in 2..12 } ?: sizeList.getOrNull(0) ?: return
        gridSize = bestGrid.size
        numInWidth = bestGrid.numWidth
        numInHeight = bestGrid.numHeight
        paddingW = bestGrid.widthRest / 2
        paddingH = bestGrid.heightRest / 2

        Log.i("BaseGridDrawer", "numW =   numH = $  gridSize = $gridSize")
    }

    /**
     * Alpha is set again after the color because assigning a color replaces its alpha too.
     */
    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        gridPaint.alpha = 44
    }

    /**
     * Draws numInWidth + 1 vertical lines and numInHeight + 1 horizontal lines so both outer edges
     * are closed, each line spanning the grid between the margins. In the example, ten vertical
     * lines fall at x = 0, 120 and so on up to 1080.
     */
    override fun onDraw(canvas: Canvas) {
        Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight")
        for (i in 0..numInWidth) {
            canvas.drawLine(
                    (gridSize * i + paddingW).toFloat(),
                    paddingH.toFloat(),
                    (gridSize * i + paddingW).toFloat(),
                    (height - paddingH).toFloat(),
                    gridPaint
            )
        }

        for (i in 0..numInHeight) {
            canvas.drawLine(
                    paddingW.toFloat(),
                    (gridSize * i + paddingH).toFloat(),
                    (width - paddingW).toFloat(),
                    (gridSize * i + paddingH).toFloat(),
                    gridPaint
            )
        }
    }

}
