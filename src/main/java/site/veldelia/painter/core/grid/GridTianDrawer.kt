/*
 * Draws a grid of square cells, each with solid borders and a dashed centre line in each
 * direction. init stores the canvas size, calls initSize to fill gridSize, the cell counts and the
 * paddings, then rebuilds gridPaint; onDraw only reads these fields, so init must run before the
 * first draw. initSize picks a fixed 6 by 8 layout, shrunk until it fits, when isLandscape is
 * false, and otherwise searches cell sizes for the least leftover space. isLandscape is set by
 * onConfigChange, so that call must come before init for the new layout to be used.
 */
package site.veldelia.painter.core.grid

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

/**
 * 田字格
 */
class GridTianDrawer : BaseGridDrawer() {

    var width = 0
    var height = 0

    var paddingW = 0
    var paddingH = 0
    var numInWidth = 0
    var numInHeight = 0
    var gridSize = 60

    val penSize = 4F

    /**
     * Read only by initSize, so a change takes effect at the next init.
     */
    var isLandscape = false //是否是横屏

    var gridPaint = Paint()
    val path = Path()

    companion object {
        const val DEFAULT_WIDTH_NUM = 6 //宽度方向默认6格
        const val DEFAULT_HEIGHT_NUM = 8 //高度方向默认8格
    }

    @Override
    override fun onDraw(canvas: Canvas) {

        Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight")


        // Runs 2 * numInWidth + 1 times: even i draws a solid cell border, odd i a dashed centre
        // line. The x position multiplies before dividing, so with gridSize 177 the line for i = 3
        // lands at paddingW + 265.
        for (i in (0..numInWidth * 2)) {

            // 竖线
            Log.i("BaseGridDrawer", "绘制竖线  $i")

            when (i % 2) {
                0 -> {
                    gridPaint.strokeWidth = penSize
                    gridPaint.pathEffect = null
                }
                1 -> {
                    gridPaint.strokeWidth = penSize / 2 //虚线的话，宽度太宽了就填充了
                    // Vertical centre lines dash 20 px on and 10 px off; the horizontal ones below
                    // use 20 and 20.
                    gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
                }
                else -> {
                    gridPaint.strokeWidth = penSize
                    gridPaint.pathEffect = null
                }
            }
            path.reset()//必须重置，否则偏移会累加
            path.moveTo((paddingW + gridSize * i / 2).toFloat(), paddingH.toFloat())
            path.lineTo((paddingW + gridSize * i / 2).toFloat(), (height - paddingH).toFloat())
            canvas.drawPath(path, gridPaint)
        }


        // Same scheme as the vertical lines: even i gives row borders, odd i dashed middles, at
        // paddingH + gridSize * i / 2.
        for (i in (0..numInHeight * 2)) {

            //横线
            when (i % 2) {
                0 -> {
                    gridPaint.strokeWidth = penSize
                    gridPaint.pathEffect = null
                }
                1 -> {
                    gridPaint.strokeWidth = penSize / 2 //虚线的话，宽度大了就填充了
                    gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
                }
                else -> {
                    gridPaint.strokeWidth = penSize
                    gridPaint.pathEffect = null
                }
            }

            path.reset()//必须重置，否则偏移会累加
            path.moveTo(paddingW.toFloat(), (paddingH + gridSize * i / 2).toFloat())
            path.lineTo((width - paddingW).toFloat(), (paddingH + gridSize * i / 2).toFloat())

            canvas.drawPath(path, gridPaint)
        }
    }

    override fun initSize() {

        if (isLandscape) { //横屏
            setGridSize()
        } else { //竖屏
            setDefaultGridSize()
        }
    }

    /**
     * 设置格子的大小 - 横屏
     */
    private fun setGridSize() {

        // Returns early and keeps the previous layout until init has supplied a nonzero size.
        if (width == 0 || height == 0) return
        val minWidthSize = width / DEFAULT_WIDTH_NUM//参考格子宽度

        val sizeList = arrayListOf<GridNumEntity>()
        var fromSize = minWidthSize


        var validW = width
        var validH = height

        // Tries every cell size from width / 6 down to 60 px. If width / 6 is already below 60 the
        // list stays empty and the current sizes are kept.
        while (fromSize >= MIN_GRID_SIZE) {

            val entity = GridNumEntity(fromSize, validW / fromSize, validH / fromSize, validW % fromSize, validH % fromSize)

            sizeList.add(entity)
            fromSize -= 1
        }

        //按剩余边距从小到大排序
        if (sizeList.size > 1) sizeList.sortBy {
            // Each score is the sum of the squared leftover pixels on both axes, so sizes that
            // waste little room in width and height sort first. sortBy is stable, so tied sizes
            // keep the larger-first order of the loop.
            it.widthRest * it.widthRest + it.heightRest * it.heightRest
        }

        if (sizeList.isEmpty()) return

        // If no candidate has 2 to 12 columns, this lowest-score size is used as is. Example, 400
        // x 300: sizes 66 down to 60 are tried; 66 leaves 4 and 36 px (score 1312) and 60 leaves
        // 40 and 0 (1600), so 66 wins with 6 by 4 cells and paddings 2 and 18.
        var chosenEntity = sizeList[0]//选定纸

        for (entity in sizeList) {
            if (entity.numWidth >= 2 && entity.numWidth < GridTianDrawer.DEFAULT_WIDTH_NUM + 7) {
                //取第一个宽度方向格数在2到12之间的
                chosenEntity = entity
                break
            }
        }

        gridSize = chosenEntity.size

        numInWidth = chosenEntity.numWidth
        numInHeight = chosenEntity.numHeight

        // Half of each leftover goes before the grid; an odd leftover leaves 1 px more at the far
        // edge.
        paddingW = chosenEntity.widthRest / 2
        paddingH = chosenEntity.heightRest / 2


    }


    /**
     * True when targetNum divides every entry; 60 with [1920, 1080] gives true. The log reads the
     * first two entries, so the array needs at least two.
     */
    private fun isWholeNum(targetNum: Int, parentNums: Array<Int>): Boolean {
        Log.i("thePerfectSize", "" + parentNums[0] % targetNum + "  " + parentNums[1] % targetNum + "   " + targetNum)
        val surplusList = parentNums.filter { (it % targetNum) != 0 } //找出不能被整除的
        return surplusList.isEmpty()//没有除不开的
    }

    @Override
    override fun init(width: Int, height: Int) {

        this.width = width
        this.height = height
        Log.i("BaseGridDrawer", "init ${this.width}   ${this.height}")

        // initSize sets only geometry fields, so it can run before the paint is rebuilt.
        initSize()

        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)//设置抗锯齿和防抖动
        gridPaint.strokeWidth = penSize
        // The color and alpha calls below override setARGB, leaving white at alpha 44, the same
        // 0x2C that resetPaintColor restores.
        gridPaint.setARGB(0xff, 0xff, 0xff, 0xff)
        gridPaint.style = Paint.Style.STROKE
        gridPaint.color = Color.parseColor("#ffffff")
        gridPaint.alpha = 44

    }

    @Override
    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        // A color int carries its own alpha, so it is set again after the color is replaced.
        gridPaint.alpha = 0x2C//默认
    }

    override fun onConfigChange(activity: Activity) {
        super.onConfigChange(activity)
        isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE  //判断当前屏幕是否为横屏
    }

    private fun setDefaultGridSize() {
        paddingW = 8

        // Example, 1080 x 1920: gridSize = 1064 / 6 = 177 and paddingH = (1920 - 1416) / 2 = 252.
        gridSize = (width - paddingW * 2) / DEFAULT_WIDTH_NUM
        numInWidth = DEFAULT_WIDTH_NUM
        numInHeight = DEFAULT_HEIGHT_NUM


        paddingH = (height - (gridSize * DEFAULT_HEIGHT_NUM)) / 2
        if (paddingH < 8) {
            adaptGridSize()
        }
    }

    //上下边距不足时加大左右边距，缩小格子
    private fun adaptGridSize() {
        // Each pass widens both side margins by 2 px and recomputes, recursing until the vertical
        // margin reaches 8 px. gridSize shrinks by about 4/6 px per pass, so a large shortfall
        // takes many passes.
        paddingW = paddingW + 2

        gridSize = (width - paddingW * 2) / DEFAULT_WIDTH_NUM
        numInWidth = DEFAULT_WIDTH_NUM
        numInHeight = DEFAULT_HEIGHT_NUM

        paddingH = (height - (gridSize * DEFAULT_HEIGHT_NUM)) / 2

        if (paddingH < 8) {
            adaptGridSize()
        }
    }

}
