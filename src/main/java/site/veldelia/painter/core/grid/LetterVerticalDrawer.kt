/*
 * Draws vertical writing guides: solid column lines gridSize apart, a dashed line half a column
 * right of each, and solid top and bottom lines across the width. init stores the size and calls
 * initSize, which splits the width into 6 equal columns with no padding. It then rebuilds
 * gridPaint; onDraw reads these fields, so it must follow init.
 */
package site.veldelia.painter.core.grid

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.Log

/**
 * 竖行英文辅助线
 */
class LetterVerticalDrawer : BaseGridDrawer() {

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

    /**
     * 绘制竖线及上下两条横线
     */
    override fun onDraw(canvas: Canvas) {

        Log.i("BaseGridDrawer", "numInWidth = $numInWidth    numInHeight = $numInHeight")


        // With width 1080, gridSize is 180, so the solid lines fall at x = 0, 180, … 1080 and the
        // dashed ones at 90, 270 and so on. A width that 6 does not divide leaves its spare pixels
        // at the right.
        for (i in (0..numInWidth)) {

            gridPaint.pathEffect = null
            // Both settings are reset on every pass because the dashed step below changes them on
            // the same paint.
            gridPaint.strokeWidth = 4F

            canvas.drawLine((paddingW + gridSize * i).toFloat(), paddingH.toFloat(), (paddingW + gridSize * i).toFloat(), (height - paddingH).toFloat(), gridPaint)

            //虚线
            gridPaint.strokeWidth = 2F
            gridPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)

            path.reset()//必须重置，否则偏移会累加

            path.moveTo((paddingW + gridSize * i + gridSize / 2).toFloat(), paddingH.toFloat())
            path.lineTo((paddingW + gridSize * i + gridSize / 2).toFloat(), (height - paddingH).toFloat())

            canvas.drawPath(path, gridPaint)
        }

        //横线
        gridPaint.strokeWidth = 4F
        // Cleared so the two border lines are not drawn with the loop's dash effect.
        gridPaint.pathEffect = null

        canvas.drawLine(paddingW.toFloat(), paddingH.toFloat(), (width - paddingW).toFloat(), paddingH.toFloat(), gridPaint)
        canvas.drawLine(paddingW.toFloat(), (height - paddingH).toFloat(), (width - paddingW).toFloat(), (height - paddingH).toFloat(), gridPaint)

    }

    //初始化尺寸
    override fun initSize() {

        // Keeps the earlier values until a nonzero size arrives.
        if (width == 0 || height == 0) return

        // Integer division: a width of 1000 gives 166 px columns, and the last solid line sits at
        // x = 996.
        gridSize = width / GridTianDrawer.DEFAULT_WIDTH_NUM
        numInWidth = GridTianDrawer.DEFAULT_WIDTH_NUM
        paddingW = 0
        paddingH = 0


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
        gridPaint.alpha = 44

    }

    @Override
    override fun resetPaintColor(color: Int) {
        gridPaint.color = color
        // A color int carries its own alpha, so alpha is set again after the color is replaced.
        gridPaint.alpha = 0x2C//默认
    }

}
