/*
 * Draws horizontal writing rows: a solid line at the top of each row and a dashed line through its
 * middle, spanning the width inside paddingW. init stores the size and runs initSize, which picks
 * the largest row height that leaves at most 10 px of spare height. It then rebuilds gridPaint,
 * which onDraw uses. lineHeight is set to a sixth of the chosen row height.
 */
package site.veldelia.painter.core.grid

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

class LetterHorizontalDrawer : BaseGridDrawer() {

    var width = 0
    var height = 0

    var paddingW = 0
    var paddingH = 0
    var numInWidth = 0
    var numInHeight = 0
    var gridSize = 60

    var gridPaint = Paint()
    val path = Path()

    //为了配字，提供一个lineHeight
    var lineHeight = 16

    @Override
    override fun onDraw(canvas: Canvas) {

        Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight")


        gridPaint.strokeWidth = 2F


        // The numInHeight + 1 solid lines start at paddingH and step down by gridSize. The float
        // multiply keeps their positions exact.
        for (i in (0..numInHeight)) {

            gridPaint.pathEffect = null

            if (i == 0 || i == numInHeight){
                gridPaint.strokeWidth = 4F
            }else {
                gridPaint.strokeWidth = 4F
            }

            canvas.drawLine(paddingW.toFloat(), paddingH + gridSize * i.toFloat(), (width - paddingW).toFloat(), paddingH + gridSize * i.toFloat(), gridPaint)


            gridPaint.strokeWidth = 2F
            gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)

            path.reset()//必须重置，否则偏移会累加

            path.moveTo(paddingW.toFloat(), (paddingH + gridSize * i + gridSize / 2).toFloat())
            path.lineTo((width - paddingW).toFloat(), (paddingH + gridSize * i + gridSize / 2).toFloat())

            canvas.drawPath(path, gridPaint)



        }
        gridPaint.strokeWidth = 4F

    }

    override fun initSize() {

        if (width == 0 || height == 0) return

        // The search starts at height / 12, aiming for at least 12 rows; a 1800 px height starts
        // at 150.
        val minWidthSize = height / (GridTianDrawer.DEFAULT_HEIGHT_NUM + 4)//参考格子大小

        val sizeList = arrayListOf<GridNumEntity>()
        var fromSize = minWidthSize


        var validW = width
        var validH = height

        // Sizes under 60 px are never tried. If the starting size is already below 60, sizeList
        // stays empty and the current sizes are kept.
        while (fromSize >= MIN_GRID_SIZE) {

            val entity = GridNumEntity(fromSize, validW / fromSize, validH / fromSize, validW % fromSize, validH % fromSize)
            // Sizes that leave more than 10 px of spare height are given size 0, so the descending
            // sort pushes them last. If every size is marked this way, the current sizes are kept.
            if ((validH % fromSize) > 10) entity.size = 0

            sizeList.add(entity)
            fromSize -= 1
        }

        if (sizeList.none { it.size > 0 }) return

        // Sorting by descending size makes the largest row height with 10 px or less left over
        // win. Example, height 1800: 1800 % 150 = 0, so there are 12 rows of 150 px, lineHeight 25
        // and paddingH 0.
        sizeList.sortBy {
            - it.size
        }

        gridSize = sizeList[0].size
        lineHeight = gridSize / 6
        paddingW = 4
        // The whole leftover goes above the first row instead of being split between top and
        // bottom.
        paddingH = sizeList[0].heightRest
        numInHeight = sizeList[0].numHeight

    }


    @Override
    override fun init(width: Int, height: Int) {

        this.width = width
        this.height = height
        Log.i("BaseGridDrawer", "init ${this.width}   ${this.height}")

        initSize()

        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)//设置抗锯齿和防抖动
        gridPaint.strokeWidth = 2F
        gridPaint.setARGB(0xff, 0xff, 0xff, 0xff)
        gridPaint.style = Paint.Style.STROKE
        gridPaint.color = Color.parseColor("#ffffff")
        // 44 equals the 0x2C that resetPaintColor restores.
        gridPaint.alpha = 44

    }

    @Override
    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        gridPaint.alpha = 0x2C//默认
    }

}
