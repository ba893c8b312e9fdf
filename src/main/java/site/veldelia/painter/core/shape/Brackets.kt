/*
 * Draws a curly-brace-shaped stroke from two cubic Bézier curves defined by eight points in
 * bracketsPoints: indices 0–3 form the upper curve and 4–7 the lower one. initPoints lays these
 * points out relative to startPoint. onTouch moves them in place through one Matrix, together with
 * the four frame corners, and onDraw rebuilds bracketsPath from them on every frame. Bounds,
 * centre, lasso hit testing and the recorded bitmap all come from the same eight points, control
 * points included. getItemBean and initPanelItem save and restore the full state, and
 * initPanelItem then rebuilds paint and takes the parent's icon bitmaps again.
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
import android.util.Log
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.isPointInPolygon
import site.veldelia.painter.safeIsEquals
import kotlin.math.max
import kotlin.math.min

/**
 * 画括号
 * */
class Brackets : PanelItem() {

    /**
     * Draws nothing while paint is null. Otherwise it rebuilds the path from the current points
     * and strokes it, and when the item is selected it adds the frame, icons and action points on
     * top.
     */
    override fun onDraw(canvas: Canvas) {
        paint?.let { p ->
            getBracketsPath()
            canvas.drawPath(bracketsPath,p) //画笔
            if (showFrames) { //画框选框编辑
                drawArea(canvas)
                drawDeleteIcon(canvas)
                drawOperationIcon(canvas)
                drawRotateIcon(canvas)
                drawScaleIcon(canvas)
                drawItemRotateIcon(canvas)
                drawActionPoint(canvas)
            }
        }
    }

    /**
     * Renders only the bracket into a bitmap cropped to the bounding box of all eight points, with
     * recordBitmapPadding on every side. For example, points spanning x 40..140 and y 10..610 with
     * padding p give a bitmap of (100 + 2p) by (600 + 2p), and the point at (40, 10) is redrawn at
     * (p, p). Sizes are truncated by toInt, and the list must hold at least eight points because
     * indices up to 7 are read.
     */
    override fun getRecordBitmap(): Bitmap {
        //计算屏幕范围在bitmap上的实际坐标范围
        val pts = ArrayList<PointF>()
        var right = bracketsPoints[0].x
        var bottom = bracketsPoints[0].y
        var left =bracketsPoints[0].x
        var top = bracketsPoints[0].y

        bracketsPoints.forEach { pt ->
            if (pt.x > right) right = pt.x
            if (pt.x < left) left = pt.x
            if (pt.y > bottom) bottom = pt.y
            if (pt.y < top) top = pt.y
        }
        //重新计算path上点与坐标原点的距离
        bracketsPoints.forEach { pt ->
            val px = if (safeIsEquals(pt.x, left)) recordBitmapPadding.toFloat() else pt.x - left + recordBitmapPadding
            // Like x above, shifts y so the box's top edge sits at the padding; points lying on
            // the left or top edge are placed exactly at recordBitmapPadding.
            val py = if (safeIsEquals(pt.y, top)) recordBitmapPadding.toFloat()  else pt.y - top + recordBitmapPadding
            pts.add(PointF(px,py))
        }

        //创建正确位图大小
        val bmp = Bitmap.createBitmap((right - left + recordBitmapPadding * 2).toInt(), (bottom - top + recordBitmapPadding * 2).toInt(), Bitmap.Config.ARGB_8888)
        val cvs = Canvas(bmp)
        val selectPath = Path()
        selectPath.run {
            moveTo(pts[0].x,pts[0].y)
            cubicTo(pts[1].x,pts[1].y,pts[2].x,pts[2].y,pts[3].x,pts[3].y)
            moveTo(pts[4].x,pts[4].y)
            cubicTo(pts[5].x,pts[5].y,pts[6].x,pts[6].y,pts[7].x,pts[7].y)
        }
        // paint must be non-null here, unlike in onDraw, which simply skips drawing when it is
        // null.
        cvs.drawPath(selectPath,paint!!)
        return bmp
    }

    /**
     * Reuses one Path: reset clears the previous frame's curves. The second moveTo starts the
     * lower curve as its own contour, so no line joins point 3 to point 4.
     */
    private fun getBracketsPath() {
        bracketsPath.run {
            reset()
            moveTo(bracketsPoints[0].x,bracketsPoints[0].y)
            cubicTo(bracketsPoints[1].x,bracketsPoints[1].y,bracketsPoints[2].x,bracketsPoints[2].y,bracketsPoints[3].x,bracketsPoints[3].y)
            moveTo(bracketsPoints[4].x,bracketsPoints[4].y)
            cubicTo(bracketsPoints[5].x,bracketsPoints[5].y,bracketsPoints[6].x,bracketsPoints[6].y,bracketsPoints[7].x,bracketsPoints[7].y)
        }
    }

    /**
     * Appends the default shape relative to startPoint: the upper curve runs from (100, 20) to the
     * tip at (0, 300), and the lower curve runs from the tip to (100, 580). The brace therefore
     * opens to the right and is about 100 by 600 before any transform. It appends rather than
     * replaces, so calling it twice leaves sixteen points while only the first eight are drawn.
     */
    fun initPoints() {
        bracketsPoints.add(PointF(startPoint.x + 100f, startPoint.y + 20f))
        bracketsPoints.add(PointF(startPoint.x + 0f, startPoint.y + 0))
        bracketsPoints.add(PointF(startPoint.x + 98f, startPoint.y + 220f))
        bracketsPoints.add(PointF(startPoint.x + 0f, startPoint.y + 300f))
        bracketsPoints.add(PointF(startPoint.x + 0f, startPoint.y + 300f))
        bracketsPoints.add(PointF(startPoint.x + 98f, startPoint.y + 380f))
        bracketsPoints.add(PointF(startPoint.x + 0f, startPoint.y + 600f))
        bracketsPoints.add(PointF(startPoint.x + 100f, startPoint.y + 580f))
    }

    /**
     * Applies the pending translation, rotation and scale to the frame corners and the bracket
     * points, and writes the results back into the same PointF objects.
     */
    override fun onTouch() {
        super.onTouch()

        Log.i("onTouch", ">>> $transX  $transY $angle")

        // Because every step is pre-concatenated, a point is scaled first, then rotated about
        // centerPoint, then translated.
        val m: Matrix = Matrix()
        m.preTranslate(transX, transY) //平移
        m.preRotate(angle, centerPoint.x, centerPoint.y) //旋转
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // Scales by the ratio since the last applied scale and then records it, so the factor
            // is incremental: scale 1.5 after scalePre 1.2 gives 1.25, and a repeat call with
            // unchanged scale gives 1.
            m.preScale((scale / scalePre).toFloat(), (scale / scalePre).toFloat(), centerPoint.x, centerPoint.y) //缩放

            scalePre = scale
        }

        val leftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val rightTop = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val leftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val rightBottom = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val anchors: ArrayList<FloatArray> = arrayListOf()
        // Copies the points into float arrays for Matrix.mapPoints; they are written back in the
        // same index order.
        bracketsPoints.forEach { anchors.add(floatArrayOf(it.x, it.y)) }

        m.mapPoints(leftTop)
        m.mapPoints(rightTop)
        m.mapPoints(leftBottom)
        m.mapPoints(rightBottom)
        anchors.forEach {
            m.mapPoints(it)
        }
        pointLeftTop.x = leftTop[0]
        pointLeftTop.y = leftTop[1]
        pointRightTop.x = rightTop[0]
        pointRightTop.y = rightTop[1]
        pointLeftBottom.x = leftBottom[0]
        pointLeftBottom.y = leftBottom[1]
        pointRightBottom.x = rightBottom[0]
        pointRightBottom.y = rightBottom[1]
        bracketsPoints.forEachIndexed { index, pointF ->
            pointF.x = anchors[index][0]
            pointF.y = anchors[index][1]
        }
        parent?.invalidate()
    }

    /**
     * Returns the midpoint of the axis-aligned box around all eight points, control points
     * included; for example, x 40..140 and y 10..610 gives (90, 310). It writes into and returns
     * the shared centerPoint, which onTouch uses as its rotation and scale pivot.
     */
    override fun getShapeCenterPoint(): PointF {

        //计算锁定区域矩形
        var top = bracketsPoints[0].y
        var bottom = bracketsPoints[0].y
        var left =bracketsPoints[0].x
        var right = bracketsPoints[0].x

        bracketsPoints.forEach { pt ->
            if (pt.x >= right) right = pt.x
            if (pt.x <= left) left = pt.x
            if (pt.y >= bottom) bottom = pt.y
            if (pt.y <= top) top = pt.y
        }
        centerPoint.x = left + (right - left) / 2
        centerPoint.y = top + (bottom - top) / 2
        return centerPoint
    }

    /**
     * Rebuilds area as an axis-aligned rectangle centred on the shape centre. Its width and height
     * are the lengths of the frame's top and left edges, which stay the same under rotation. It
     * then clears the accumulated translation and scale.
     */
    override fun onControlChange() {
        //切换控制对象
        val centerPoint = getShapeCenterPoint()
        val objectHeight = getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val objectWidth = getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)
        area.left = centerPoint.x - objectWidth / 2
        area.top = centerPoint.y - objectHeight / 2
        area.right = centerPoint.x + objectWidth / 2
        area.bottom = centerPoint.y + objectHeight / 2
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
    }

    /**
     * A positive hit also refreshes area and resets the totals through onControlChange.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        return super.isEventOnItem(x, y).also {
            if (it) onControlChange()
        }
    }

    /**
     * 判断点(screenX,screenY)到Path的距离，小于指定距离时返回true
     */
    private fun isPointNearPath(path: Path, screenX: Float, screenY: Float, maxDistance: Float): Boolean {
        val pathMeasure = PathMeasure(path, false) // false = 开放曲线

        val fromX = 0f
        val fromY = 0f
        val stepSize = 1f//计算精度
        var distance = 0f
        val pos = floatArrayOf(fromX, fromY)
        val tan = floatArrayOf(0f, 0f)
        while (distance < pathMeasure.length) {
            pathMeasure.getPosTan(distance, pos, tan)
            val dx: Float = pos[0] - screenX
            val dy: Float = pos[1] - screenY
            //如果之前的点到点击点的距离小于设定阈值，返回true
            if (dx * dx + dy * dy < maxDistance * maxDistance) {
                return true
            }
            distance += stepSize
        }
        return false
    }

    /**
     * Applies a recorded transform once through onTouch, then returns the transform fields to
     * identity.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        // 恢复
        this.transX = tx
        // Sets the transform fields that onTouch reads.
        this.transY = ty
        this.angle = angle
        totalAngle +=  angle.toFloat()
        // Multiplying by scalePre makes onTouch's ratio scale / scalePre equal the given scale.
        // With scalePre 1.0 and scale 2.0 the points are doubled, but only if isAllowScale is set.
        this.scale = scale * scalePre
        // 重设锁定中心点
        centerPoint.x = center.x
        // onTouch rotates and scales about this centre.
        centerPoint.y = center.y

        // 清空 totalTrans
        this.totalTansX = 0f
        this.totalTansY = 0f

        onTouch()
        // 恢复到对象
        this.transX = 0f
        // Clearing the transform fields stops later onTouch calls from applying the same transform
        // again.
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }

    /**
     * Tests against the parent's selectMovePath polygon. It returns true only if every bracket
     * point, truncated to integer coordinates, lies inside that polygon; it also returns true when
     * there is no parent or no lasso path.
     */
    override fun isAroundByPath(path: Path): Boolean {
        var result=true
        parent?.selectMovePath?.let {
            bracketsPoints.forEach { point ->
                val lassoPoints=it.toTypedArray()
                if (!isPointInPolygon(lassoPoints, Point(point.x.toInt(), point.y.toInt()))) {
                    result=false
                }
            }
        }
        return result
    }

    /**
     * Snapshots the item state, including all bracket points, for initPanelItem to read back.
     */
    override fun getItemBean(): PanelItemBean {
        val list = ArrayList<PanelItemBean.Point>()
        bracketsPoints.forEach { point ->
            list.add(PanelItemBean.Point(point.x,point.y))
        }

        return PanelItemBean(
            angle = angle,
            area_bottom = area.bottom,
            area_left = area.left,
            area_right = area.right,
            area_top = area.top,
            centerPoint_x = centerPoint.x,
            centerPoint_y = centerPoint.y,
            color = lineColor,
            controlWidth = controlWidth,
            isAllowRotate = isAllowRotate,
            isAllowScale = isAllowScale,
            isCanScale = isCanScale,
            isFillMode = isFillMode,
            isUnderPath = isUnderPath,
            layerLevel = layerLevel,
            multiScale = multiScale,
            pointLeftBottom_x = pointLeftBottom.x,
            pointLeftBottom_y = pointLeftBottom.y,
            pointLeftTop_x = pointLeftTop.x,
            pointLeftTop_y = pointLeftTop.y,
            pointRightBottom_x = pointRightBottom.x,
            pointRightBottom_y = pointRightBottom.y,
            pointRightTop_x = pointRightTop.x,
            pointRightTop_y = pointRightTop.y,
            scale = scale,
            scalePre = scalePre,
            showFrames = showFrames,
            start_x = startPoint.x,
            start_y = startPoint.y,
            strokeWidth = strokeWidth,
            text = text,
            textColor = textColor,
            totalAngle = totalAngle,
            totalScale = totalScale,
            totalTansX = totalTansX,
            totalTansY = totalTansY,
            transX = transX,
            transY = transY,
            pointList = list
        )
    }

    /**
     * Restores state from a bean, using zero, false or an empty string for missing fields.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        angle = bean.angle ?: 0f
        area.bottom = bean.area_bottom ?: 0f
        area.left = bean.area_left ?: 0f
        area.right = bean.area_right ?: 0f
        area.top = bean.area_top ?: 0f
        centerPoint.x = bean.centerPoint_x ?: 0f
        centerPoint.y = bean.centerPoint_y ?: 0f
        lineColor = bean.color ?: 0
        controlWidth = bean.controlWidth ?: 0f
        isAllowRotate = bean.isAllowRotate ?: false
        isAllowScale = bean.isAllowScale ?: false
        isCanScale = bean.isCanScale ?: false
        isFillMode = bean.isFillMode ?: false
        isUnderPath = bean.isUnderPath ?: false
        layerLevel = bean.layerLevel ?: 0
        multiScale = bean.multiScale ?: 0f
        pointLeftBottom.x = bean.pointLeftBottom_x ?: 0f
        pointLeftBottom.y = bean.pointLeftBottom_y ?: 0f
        pointLeftTop.x = bean.pointLeftTop_x ?: 0f
        pointLeftTop.y = bean.pointLeftTop_y ?: 0f
        pointRightBottom.x = bean.pointRightBottom_x ?: 0f
        pointRightBottom.y = bean.pointRightBottom_y ?: 0f
        pointRightTop.x = bean.pointRightTop_x ?: 0f
        pointRightTop.y = bean.pointRightTop_y ?: 0f
        scale = bean.scale ?: 0.0
        scalePre = bean.scalePre ?: 0.0
        showFrames = bean.showFrames ?: false
        startPoint.x = bean.start_x ?: 0f
        startPoint.y = bean.start_y ?: 0f
        strokeWidth = bean.strokeWidth ?: 0f
        text = bean.text ?: ""
        textColor = bean.textColor ?: 0
        totalAngle = bean.totalAngle ?: 0f
        totalScale = bean.totalScale ?: 0.0
        totalTansX = bean.totalTansX ?: 0f
        totalTansY = bean.totalTansY ?: 0f
        transX = bean.transX ?: 0f
        transY = bean.transY ?: 0f

        val paintPoint = ArrayList<PointF>()
        val paintData = bean.pointList
        paintData?.forEach { paint ->
            paintPoint.add(PointF(paint.x, paint.y))
        }
        // Replaces the point list outright. A bean without pointList leaves it empty, while
        // drawing needs at least eight points.
        this.bracketsPoints = paintPoint

        // Builds a new stroke paint from the restored width and colour, since paint itself is not
        // stored in the bean.
        paint = Paint().apply {
            isAntiAlias = true // 抗锯齿
            style = Paint.Style.STROKE
            strokeWidth = this@Brackets.strokeWidth // 画笔粗细
            color = lineColor
        }
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // actionWidth follows the delete icon's width and keeps its previous value when the parent
        // has no close bitmap.
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }
    /**
     * Also updates the live paint, so the next onDraw uses the new colour without rebuilding the
     * paint.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        this.lineColor = color
        paint?.color = color
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    /**
     * Starts from ±9999 so the first point sets each bound, and always includes startPoint. With
     * an empty list, the area collapses to startPoint itself, provided startPoint lies within
     * ±9999.
     */
    override fun getShapeArea(): ShapeArea {
        var left = 9999f
        var top = 9999f
        var right = -9999f
        var bottom = -9999f
        bracketsPoints.forEach {
            if (it.x < left) left = it.x
            if (it.x > right) right = it.x
            if (it.y < top) top = it.y
            if (it.y > bottom) bottom = it.y
        }
        return ShapeArea(
            min(left,startPoint.x),
            min(top,startPoint.y),
            max(right,startPoint.x),
            max(bottom,startPoint.y),
        )
    }

    override fun getItemType(): String {
        return "Brackets"
    }
    /**
     * Reused by every onDraw instead of being allocated per frame.
     */
    private val bracketsPath=Path()
    /**
     * Holds, in order, the start, two control points and end of the upper curve, then the same
     * four for the lower curve.
     */
    var bracketsPoints: ArrayList<PointF> = ArrayList()
    /**
     * Origin for the initPoints layout; onTouch never moves it, but getShapeArea still counts it
     * in the bounds.
     */
    var startPoint=PointF(0f,0f)

}
