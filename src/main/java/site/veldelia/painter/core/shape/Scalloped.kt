/*
 * Draws a triangle whose corners are ege0, ege1 and ege2 as a panel item that can be filled or
 * stroked, moved, rotated, scaled and reshaped one corner at a time. A corner drag moves one point
 * and then calls onControlChange, which refits the padded frame, resets the accumulated transform
 * and refills actionPoints. onTouch instead builds one matrix from the pending translate, rotate
 * and scale and maps the frame corners and the triangle corners through it. getItemBean and
 * initPanelItem(bean) save and restore the state; onDraw draws nothing while paint is null, and
 * initPanelItem(bean) is where this class sets it.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon
import site.veldelia.painter.safeIsEquals
import kotlin.math.max
import kotlin.math.min

/**
 * The triangle corners are the PointF objects held in ege0..ege2; the same objects are put into
 * actionPoints, so changing a point through either one changes the other.
 */
class Scalloped : PanelItem() {

    //ege0-ege2 为三个控制点
    var ege0: PointF = PointF(0f, 0f)
    var ege1: PointF = PointF(0f, 0f)
    var ege2: PointF = PointF(0f, 0f)
    var ege3: PointF = PointF(0f, 0f)
    var ege: PointF = PointF(0f, 0f)

    //绘制的三角形路径
    private val trianglePath = Path()

    //填充模式下显示的图标
    var fillModelBitmap: Bitmap? = null

    //描边模式下显示的图标
    var strokeModelBitmap: Bitmap? = null

    /**
     * Fetches both mode icons from parent, which stay null when there is no parent.
     * onRotate90Click flips between fill and stroke, keeps isUnderPath equal to isFillMode, and
     * asks parent to redraw.
     */
    fun initPanelItem() {
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap = parent?.getStrokeModelBitmap()
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    /**
     * Draws the current mode's icon as a square of side actionWidth centred on pointLeftBottom;
     * e.g. actionWidth 48 at (100,200) gives the target rect (76,176)-(124,224). The source rect
     * is the bitmap's top-left actionWidth square.
     */
    fun drawFillModelIcon(canvas: Canvas) {
        if (!showFrames) return
        val model = if (isFillMode) fillModelBitmap else strokeModelBitmap
        if (model == null) return
        val width = actionWidth / 2f
        canvas.drawBitmap(model, Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()), Rect(
            (pointLeftBottom.x - width).toInt(),
            (pointLeftBottom.y - width).toInt(),
            (pointLeftBottom.x + width).toInt(),
            (pointLeftBottom.y + width).toInt()
        ), mFramePaint)
    }


    /**
     * The path is rebuilt from the current corners on every draw; isEventOnItem in stroke mode
     * tests against this path, so hit testing follows the shape as of the last draw.
     */
    override fun onDraw(canvas: Canvas) {

        val mPaint = paint ?: return

        trianglePath.reset()
        trianglePath.moveTo(
            ege0.x,
            ege0.y
        )
        trianglePath.lineTo(
            ege1.x,
            ege1.y
        )
        trianglePath.lineTo(
            ege2.x,
            ege2.y
        )

        trianglePath.close()

        // The style is set on the shared paint each time, so getRecordBitmap and onDraw each set
        // it again rather than relying on its previous state.
        if (isFillMode)
            mPaint.style = Paint.Style.FILL
        else
            mPaint.style = Paint.Style.STROKE

        canvas.drawPath(trianglePath, mPaint)

        // Frame helpers run only while the item shows frames; the paint is left in STROKE
        // afterwards.
        if (showFrames) {
            mPaint.style = Paint.Style.STROKE
            drawArea(canvas)
            drawDeleteIcon(canvas)
            drawOperationIcon(canvas)
            drawRotateIcon(canvas)
            drawScaleIcon(canvas)
            drawItemRotateIcon(canvas)
            drawActionPoint(canvas)
            drawFillModelIcon(canvas)
        }
    }


    /**
     * Renders the triangle alone into a bitmap that fits its bounds plus recordBitmapPadding on
     * every side. Example: corners (10,20), (110,20), (60,100) with padding 5 give a 110x90 bitmap
     * and shifted corners (5,5), (105,5), (55,85).
     */
    override fun getRecordBitmap(): Bitmap {
        //获取绘制的最大x值
        val maxX = max(max(ege0.x, ege1.x), ege2.x)
        //获取绘制的最小x值
        val minX = min(min(ege0.x, ege1.x), ege2.x)

        //获取绘制的最大y值
        val maxY = max(max(ege0.y, ege1.y), ege2.y)
        //获取绘制的最小y值
        val minY = min(min(ege0.y, ege1.y), ege2.y)

        // createBitmap needs both sizes to be positive, so a triangle with no width or height
        // relies on the padding to reach at least one pixel.
        val recordB = Bitmap.createBitmap(
            (maxX - minX + recordBitmapPadding * 2).toInt(),
            (maxY - minY + recordBitmapPadding * 2).toInt(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(recordB)

        val np0 = getRecordPoint(ege0, minX, minY)
        val np1 = getRecordPoint(ege1, minX, minY)
        val np2 = getRecordPoint(ege2, minX, minY)

        val tpath = Path()

        tpath.reset()
        tpath.moveTo(
            np0.x,
            np0.y
        )
        tpath.lineTo(
            np1.x,
            np1.y
        )
        tpath.lineTo(
            np2.x,
            np2.y
        )
        tpath.lineTo(
            np0.x,
            np0.y
        )

        tpath.close()

        // Requires paint to be set; unlike onDraw there is no null guard here, so a null paint
        // throws.
        if (isFillMode)
            paint!!.style = Paint.Style.FILL
        else
            paint!!.style = Paint.Style.STROKE

        canvas.drawPath(tpath, paint!!)


        return recordB
    }

    //获取在bitmap中的点
    private fun getRecordPoint(srcPoint: PointF, minX: Float, minY: Float): PointF {
        val px = if (safeIsEquals(srcPoint.x, minX)) {
            0F + recordBitmapPadding
        } else {
            (srcPoint.x - minX) + recordBitmapPadding
        }

        val py = if (safeIsEquals(srcPoint.y, minY)) {
            0F + recordBitmapPadding
        } else {
            (srcPoint.y - minY) + recordBitmapPadding
        }
        return PointF(px, py)
    }

    /**
     * After the base handles, draws a circle of diameter controlWidth around each corner with a
     * 4-pixel pen.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(
            ege0.x - controlWidth / 2,
            ege0.y - controlWidth / 2,
            ege0.x + controlWidth / 2,
            ege0.y + controlWidth / 2,
            getPen(4F)
        )
        canvas.drawOval(
            ege1.x - controlWidth / 2,
            ege1.y - controlWidth / 2,
            ege1.x + controlWidth / 2,
            ege1.y + controlWidth / 2,
            getPen(4F)
        )
        canvas.drawOval(
            ege2.x - controlWidth / 2,
            ege2.y - controlWidth / 2,
            ege2.x + controlWidth / 2,
            ege2.y + controlWidth / 2,
            getPen(4F)
        )
    }

    /**
     * Handle 1 drives ege0, handle 2 drives ege1 and handle 3 drives ege2; each adds the drag
     * delta and then refits the frame around the new corners.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        ege0.x += offX
        ege0.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint2(offX: Float, offY: Float) {
        ege1.x += offX
        ege1.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint3(offX: Float, offY: Float) {
        ege2.x += offX
        ege2.y += offY
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Puts the frame 36 units outside the corners' bounding box; e.g. corners (10,20), (110,20),
     * (60,100) give area (-26,-16)-(146,136). The frame corners are copied from area, and the
     * totals go back to identity (no shift, no angle, scale 1) since the corners now carry the
     * whole shape.
     */
    override fun onControlChange() {
        //获取绘制的最小x,y值
        val minX = min(min(ege0.x, ege1.x), ege2.x)
        val minY = min(min(ege0.y, ege1.y), ege2.y)

        //获取绘制的最大x,y值
        val maxX = max(max(ege0.x, ege1.x), ege2.x)
        val maxY = max(max(ege0.y, ege1.y), ege2.y)

        //控制点的提示区域
        area = RectF(
            minX - 36f,
            minY - 36f,
            maxX + 36f,
            maxY + 36f
        )

        pointLeftTop.x = area.left
        pointLeftTop.y = area.top
        pointRightTop.x = area.right
        pointRightTop.y = area.top
        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom
        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom


        totalTansX = 0F
        totalTansY = 0F
        totalAngle = 0F
        totalScale = 1.0

        // actionPoints is refilled with the corner objects themselves, in handle order.
        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)
    }


    /**
     * Returns the centre of the bounding box, not the triangle's centroid: (10,20), (110,20),
     * (60,100) give (60,60). The result is written into the shared centerPoint, which onTouch uses
     * as its pivot.
     */
    override fun getShapeCenterPoint(): PointF {
        //获取绘制的最小x,y值
        val minX = min(min(ege0.x, ege1.x), ege2.x)
        val minY = min(min(ege0.y, ege1.y), ege2.y)

        //获取绘制的最大x,y值
        val maxX = max(max(ege0.x, ege1.x), ege2.x)
        val maxY = max(max(ege0.y, ege1.y), ege2.y)

        centerPoint.x = ((maxX - minX) / 2F) + minX
        centerPoint.y = ((maxY - minY) / 2F) + minY

        return centerPoint
    }

    /**
     * Because each step is pre-concatenated, points are first scaled, then rotated about
     * centerPoint, then translated. transX, transY and angle are applied in full on every call, so
     * they act as per-call amounts; resetSelectRecordItem clears them after its call.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        val mMatrix = Matrix()
        mMatrix.preTranslate(transX, transY)
        mMatrix.preRotate(angle, centerPoint.x, centerPoint.y)
        // Only the change since the last call is applied: scale 1.5 with scalePre 1.2 scales by
        // 1.25. Storing scale into scalePre keeps the next call from applying it again.
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            mMatrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }

        var mXY = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        var mXY2 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        var mXY3 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        var mXY4 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        var nXY = floatArrayOf(ege0.x, ege0.y)
        var nXY2 = floatArrayOf(ege1.x, ege1.y)
        var nXY3 = floatArrayOf(ege2.x, ege2.y)


        // mapPoints transforms each two-element array in place, so the arrays then hold the new
        // coordinates.
        mMatrix.mapPoints(mXY)
        mMatrix.mapPoints(mXY2)
        mMatrix.mapPoints(mXY3)
        mMatrix.mapPoints(mXY4)
        mMatrix.mapPoints(nXY)
        mMatrix.mapPoints(nXY2)
        mMatrix.mapPoints(nXY3)

        pointLeftTop.x = mXY[0]
        pointLeftTop.y = mXY[1]

        pointRightTop.x = mXY2[0]
        pointRightTop.y = mXY2[1]

        pointLeftBottom.x = mXY3[0]
        pointLeftBottom.y = mXY3[1]

        pointRightBottom.x = mXY4[0]
        pointRightBottom.y = mXY4[1]

        ege0.x = nXY[0]
        ege0.y = nXY[1]

        ege1.x = nXY2[0]
        ege1.y = nXY2[1]

        ege2.x = nXY3[0]
        ege2.y = nXY3[1]

        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)

        parent?.invalidate()
    }


    /**
     * Fill mode tests the point against the corners truncated to ints; stroke mode accepts points
     * within 10 units of the outline. Before the first draw trianglePath is empty, so a
     * stroke-mode test finds nothing. A hit also calls onControlChange, refitting the frame and
     * resetting the totals.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val select = if (isFillMode) {
            isPointInPolygon(
                arrayOf(
                    Point(ege0.x.toInt(), ege0.y.toInt()),
                    Point(ege1.x.toInt(), ege1.y.toInt()),
                    Point(ege2.x.toInt(), ege2.y.toInt())
                ),
                Point(x.toInt(), y.toInt())
            )
        } else {
            isPointNearPath(
                trianglePath, x, y,
                10f
            )
        }
        if (select) {
            onControlChange()
        }
        return select
    }

    /**
     * Walks the first contour one unit at a time and compares squared distances, which avoids a
     * square root. Steps of 1 with a threshold such as 10 leave no gaps between samples, and the
     * work grows with the perimeter. The test is strict, so a point exactly at the threshold is
     * not near.
     */
    private fun isPointNearPath(mPath: Path, x: Float, y: Float, threshold: Float): Boolean {
        val pathMeasure = PathMeasure(mPath, false)
        var distance = 0f
        val pos = FloatArray(2)
        var tan = FloatArray(2)
        while (distance < pathMeasure.length) {
            pathMeasure.getPosTan(distance, pos, tan)
            val dx = pos[0] - x
            val dy = pos[1] - y
            if (dx * dx + dy * dy < threshold * threshold) {
                // The point is near the path
                return true
            }
            // Increase the distance to check for the next point on the path
            distance++
        }
        // The point is not near the path
        return false
    }

    /**
     * Loads a transform, applies it once through onTouch, then clears the fields to identity so a
     * later onTouch does not apply it again. Setting scale to scalePre times the given factor
     * makes onTouch's ratio equal that factor: scalePre 1.0 and factor 2 scale by 2, when scaling
     * is allowed.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        this.transX = tx
        this.transY = ty
        this.angle = angle
        this.scale = scalePre * scale
        // totalScale keeps the running product of every factor applied this way.
        this.totalScale = this.totalScale * scale
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        onTouch()
        this.transX = 0F
        this.transY = 0F
        this.angle = 0F
        this.scale = 1.0
        this.scalePre = 1.0
    }

    /**
     * The item counts as enclosed when all three corners, truncated to ints, lie inside the
     * parent's selectMovePath polygon; otherwise the base class decides.
     */
    override fun isAroundByPath(path: Path): Boolean {
        val parentPath = parent?.selectMovePath
        if (parentPath != null) {
            val s0 = isPointInPolygon(
                parentPath.toTypedArray(),
                Point(ege0.x.toInt(), ege0.y.toInt())
            )
            val s1 = isPointInPolygon(parentPath.toTypedArray(), Point(ege1.x.toInt(), ege1.y.toInt())
            )
            val s2 = isPointInPolygon(
                parentPath.toTypedArray(),
                Point(ege2.x.toInt(), ege2.y.toInt())
            )
            if (s0 && s1 && s2) {
                return true
            }
        }
        return super.isAroundByPath(path)
    }


    /**
     * Captures the frame, transform, style and corner fields; the paint and bitmaps are not stored
     * and are rebuilt by initPanelItem(bean).
     */
    override fun getItemBean(): PanelItemBean {
        return PanelItemBean(
            angle = this.angle,
            area_bottom = this.area.bottom,
            area_left = this.area.left,
            area_right = this.area.right,
            area_top = this.area.top,
            centerPoint_x = this.centerPoint.x,
            centerPoint_y = this.centerPoint.y,
            color = this.lineColor,
            controlWidth = this.controlWidth,
            isAllowRotate = this.isAllowRotate,
            isAllowScale = this.isAllowScale,
            isCanScale = this.isCanScale,
            isFillMode = this.isFillMode,
            isUnderPath = this.isUnderPath,
            layerLevel = this.layerLevel,
            multiScale = this.multiScale,
            pointLeftBottom_x = this.pointLeftBottom.x,
            pointLeftBottom_y = this.pointLeftBottom.y,
            pointLeftTop_x = this.pointLeftTop.x,
            pointLeftTop_y = this.pointLeftTop.y,
            pointRightBottom_x = this.pointRightBottom.x,
            pointRightBottom_y = this.pointRightBottom.y,
            pointRightTop_x = this.pointRightTop.x,
            pointRightTop_y = this.pointRightTop.y,
            scale = this.scale,
            scalePre = this.scalePre,
            showFrames = this.showFrames,
            strokeWidth = this.strokeWidth,
            text = this.text,
            textColor = this.textColor,
            totalAngle = this.totalAngle,
            totalScale = this.totalScale,
            totalTansX = this.totalTansX,
            totalTansY = this.totalTansY,
            transX = this.transX,
            transY = this.transY,
            ege0_x = this.ege0.x,
            ege0_y = this.ege0.y,
            ege1_x = this.ege1.x,
            ege1_y = this.ege1.y,
            ege2_x = this.ege2.x,
            ege2_y = this.ege2.y
        )
    }

    /**
     * Every missing field falls back to zero, false or an empty string; scale, scalePre and
     * totalScale therefore come back as 0.0, not 1.0, when absent.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        this.angle = bean.angle ?: 0f
        this.area.bottom = bean.area_bottom ?: 0f
        this.area.left = bean.area_left ?: 0f
        this.area.right = bean.area_right ?: 0f
        this.area.top = bean.area_top ?: 0f
        this.centerPoint.x = bean.centerPoint_x ?: 0f
        this.centerPoint.y = bean.centerPoint_y ?: 0f
        this.lineColor = bean.color ?: 0
        this.controlWidth = bean.controlWidth ?: 0f
        this.isAllowRotate = bean.isAllowRotate ?: false
        this.isAllowScale = bean.isAllowScale ?: false
        this.isCanScale = bean.isCanScale ?: false
        this.isFillMode = bean.isFillMode ?: false
        this.isUnderPath = bean.isUnderPath ?: false
        this.layerLevel = bean.layerLevel ?: 0
        this.multiScale = bean.multiScale ?: 0f
        this.pointLeftBottom.x = bean.pointLeftBottom_x ?: 0f
        this.pointLeftBottom.y = bean.pointLeftBottom_y ?: 0f
        this.pointLeftTop.x = bean.pointLeftTop_x ?: 0f
        this.pointLeftTop.y = bean.pointLeftTop_y ?: 0f
        this.pointRightBottom.x = bean.pointRightBottom_x ?: 0f
        this.pointRightBottom.y = bean.pointRightBottom_y ?: 0f
        this.pointRightTop.x = bean.pointRightTop_x ?: 0f
        this.pointRightTop.y = bean.pointRightTop_y ?: 0f
        this.scale = bean.scale ?: 0.0
        this.scalePre = bean.scalePre ?: 0.0
        this.showFrames = bean.showFrames ?: false
        this.strokeWidth = bean.strokeWidth ?: 0f
        this.text = bean.text ?: ""
        this.textColor = bean.textColor ?: 0
        this.totalAngle = bean.totalAngle ?: 0f
        this.totalScale = bean.totalScale ?: 0.0
        this.totalTansX = bean.totalTansX ?: 0f
        this.totalTansY = bean.totalTansY ?: 0f
        this.transX = bean.transX ?: 0f
        this.transY = bean.transY ?: 0f
        this.ege0.x = bean.ege0_x ?: 0f
        this.ege0.y = bean.ege0_y ?: 0f
        this.ege1.x = bean.ege1_x ?: 0f
        this.ege1.y = bean.ege1_y ?: 0f
        this.ege2.x = bean.ege2_x ?: 0f
        this.ege2.y = bean.ege2_y ?: 0f

        // A new paint is built from the restored width and color in stroke style; onDraw switches
        // the style by isFillMode. The this@Scalloped qualifier is needed because inside apply a
        // bare strokeWidth would mean the paint's own.
        paint = Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@Scalloped.strokeWidth
            this.color = lineColor
        }
        // Icons come from parent and stay null without one; initPanelItem() then fetches the mode
        // icons and sets the fill toggle.
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        initPanelItem()

        // actionWidth follows the delete icon's width and keeps its previous value when that icon
        // is null.
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    /**
     * Keeps lineColor and paint in step so the next draw and getItemBean both use the new color.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        lineColor = color
        paint?.color = color
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    /**
     * Tight bounds of the three corners, without the 36-unit margin that area has.
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(
            min(ege0.x, min(ege1.x, ege2.x)),
            min(ege0.y, min(ege1.y, ege2.y)),
            max(ege0.x, max(ege1.x, ege2.x)),
            max(ege0.y, max(ege1.y, ege2.y))
        )
    }

    /**
     * Type tag reported for this item.
     */
    override fun getItemType(): String {
        return "Triangle"
    }
}
