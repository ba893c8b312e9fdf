/*
 * Draws a five-pointed star as one closed polygon of eleven points, and lets it be moved, rotated,
 * scaled, recolored, hit-tested, exported as a bitmap, and saved to or restored from a
 * PanelItemBean. getStarPath builds the points once from a radius. After that, onTouch maps the
 * points and the four frame corners through a translate-rotate-scale matrix and writes the results
 * back in place, so the point list carries the star's geometry. onDraw rebuilds starPath from the
 * points on every draw, and the stroke-mode hit test reads that cached path. Fill or stroke mode
 * is switched by the rotate-90 handler that initPanelItem installs.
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
import android.util.Log
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import site.veldelia.painter.safeIsEquals
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon

/**
 * getStarDrawPath, getRecordBitmap and getShapeCenterPoint read starPoints by fixed index (0 up to
 * 10) without checks, so they need the eleven points built by getStarPath or restored by
 * initPanelItem(bean).
 */
class Star: PanelItem() {
    /**
     * Rebuilt from starPoints by getStarDrawPath on each onDraw; the stroke-mode branch of
     * isEventOnItem measures this cached copy, so it reflects the last draw.
     */
    private var starPath = Path() // 绘制用的星形路径
    var fillModelBitmap: Bitmap? = null // 实心模式时显示的模式图标
    var strokeModelBitmap: Bitmap? = null // 空心模式时显示的模式图标


    /**
     * As built by getStarPath, index 0 is the top tip and index 1 repeats it. Inner points (2, 4,
     * 6, 8, 10) then alternate with outer tips (3, 5, 7, 9), clockwise on screen. onTouch
     * overwrites these PointF objects in place.
     */
    var starPoints = arrayListOf<PointF>() // 全局存start 点 和 10个点,随着平移和缩放改变坐标.用与快速计算包围盒算法
    /**
     * Top-left corner of the 2*radius square that getStarPath lays the star in; onTouch never
     * moves it, and getShapeArea stretches its box to include it.
     */
    var startPoint = PointF(0f, 0f) // 全局存start点,用于计算包围盒

    fun initPanelItem() {
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap = parent?.getStrokeModelBitmap()
        // The rotate-90 action is reused as a fill/stroke toggle, and isUnderPath is kept equal to
        // the new isFillMode.
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    /**
     * 绘制模式选择框
     */
    fun drawFillModelIcon(canvas: Canvas) {
        // The icon for the current mode is cut from its top-left actionWidth square and drawn into
        // an actionWidth square centred on the left-bottom frame corner. For example, actionWidth
        // 48 at corner (200, 300) gives the target Rect(176, 276, 224, 324). A null bitmap draws
        // nothing.
        if (showFrames) {
            val strokeModelBitmap = if (isFillMode) {
                fillModelBitmap
            } else {
                strokeModelBitmap
            }
            strokeModelBitmap?.let {
                canvas.drawBitmap(
                    it,
                    Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                    Rect(
                        (pointLeftBottom.x - actionWidth / 2).toInt(),
                        (pointLeftBottom.y - actionWidth / 2).toInt(),
                        (pointLeftBottom.x + actionWidth / 2).toInt(),
                        (pointLeftBottom.y + actionWidth / 2).toInt()
                    ),
                    mFramePaint
                )
            }


        }
    }

    /**
     * 绘制
     */
    override fun onDraw(canvas: Canvas) {
        paint?.let {
            // The path is rebuilt from the current points on every frame, so point changes made by
            // onTouch appear with no further bookkeeping.
            getStarDrawPath()
            if (isFillMode) {
                it.style = Paint.Style.FILL
            } else {
                it.style = Paint.Style.STROKE
            }
            canvas.drawPath(starPath, it)
            if (showFrames) {
                // Frame and icons always use stroke style; the next draw sets the star's own style
                // again before drawing it.
                it.style = Paint.Style.STROKE
                // 绘制边框
                drawArea(canvas)
                // 绘制边框删除icon
                drawDeleteIcon(canvas)
                // 绘制边框操作(编辑)icon
                drawOperationIcon(canvas)
                // 绘制边框旋转icon
                drawRotateIcon(canvas)
                // 绘制边框缩放icon
                drawScaleIcon(canvas)
                // 绘制空心/实心模式 icon
                drawFillModelIcon(canvas)

                // 绘制旋转角度icon
                drawItemRotateIcon(canvas)
            }
        }
    }

    /**
     * 获取Canvas 的Bitmap （扩充了控制器之外的空间）
     */
    override fun getRecordBitmap(): Bitmap {
        // Renders the star alone into a new bitmap that fits its points plus recordBitmapPadding
        // on every side. Points spanning x 50..250 and y 40..230 with padding 10 give a 220 x 210
        // bitmap, and the point (50, 40) lands at (10, 10). An empty starPoints throws at the
        // first index read.
        val arrayListOf = arrayListOf<PointF>()

        // 找到最大xy值
        var maxX = starPoints[0].x
        var maxY = starPoints[0].y
        // 找到最小xy值
        var minX = starPoints[0].x
        var minY = starPoints[0].y

        starPoints.forEach { pointF ->
            if (pointF.x > maxX) {
                maxX = pointF.x
            }
            if (pointF.x < minX) {
                minX = pointF.x
            }
            if (pointF.y > maxY) {
                maxY = pointF.y
            }
            if (pointF.y < minY) {
                minY = pointF.y
            }
        }

        // 新的坐标系 0点
        starPoints.forEach { pointF ->
            arrayListOf.add(
                PointF(
                    if (safeIsEquals(pointF.x, minX)) 0f + recordBitmapPadding else pointF.x - minX+ recordBitmapPadding,
                    if (safeIsEquals(pointF.y, minY)) 0f + recordBitmapPadding else pointF.y - minY+ recordBitmapPadding
                )
            )
        }
        // Width and height are truncated by toInt, so fractional extents round down.
        val newParentBitmap =
            Bitmap.createBitmap(
                (maxX - minX + recordBitmapPadding * 2).toInt(),
                (maxY - minY + recordBitmapPadding * 2).toInt(),
                Bitmap.Config.ARGB_8888
            ) // 根据所有点的包围盒大小开辟空间
        val canvas = Canvas(newParentBitmap)
        val drawPath = Path()
        // Same closed 0..10 polygon as getStarDrawPath, but built from the shifted copies so the
        // star sits at the padded origin.
        drawPath.moveTo(arrayListOf[0].x, arrayListOf[0].y)
        for (i in 1..10) {
            drawPath.lineTo(arrayListOf[i].x, arrayListOf[i].y)
        }
        drawPath.close()
        if (isFillMode) {
            // Needs paint to be set; the style chosen here stays on the shared paint after return.
            this.paint!!.style = Paint.Style.FILL
        } else {
            this.paint!!.style = Paint.Style.STROKE
        }
        canvas.drawPath(drawPath, this.paint!!)

        return newParentBitmap
    }

    /**
     * 根据11个点生成星形绘制路径
     */
    fun getStarDrawPath() {
        // Reset first so repeated draws do not append new contours onto the previous frame's path.
        starPath.reset()
        starPath.moveTo(starPoints[0].x, starPoints[0].y)
        for (i in 1..10) {
            starPath.lineTo(starPoints[i].x, starPoints[i].y)
        }
        starPath.close()
    }

    /**
     * 计算五角星的11个点坐标 (radius 为外接圆半径)
     */
    fun getStarPath(radius: Float) {
        // Sizes the inner points from the radius; with radius 100, a is about 65.97, a1 about
        // 29.95 and a2 about 58.78.
        val a = radius.toDouble() * sin(Math.PI / 5) / cos(3 * Math.PI / 20);

        val a1 = a * sin(3 * Math.PI / 20);
        val a2 = a * cos(3 * Math.PI / 20)
        // 中心点到顶端的距离
        val distance_center_point = radius.toDouble()

        // The top tip (radius, 0) in the local square; the loop's first outer point has the same
        // coordinates, so the path starts with a zero-length segment.
        val x0 = 0f + radius
        val y0 = 0f

        // Appends rather than replaces, so the points land at indices 0..10 only when starPoints
        // starts empty.
        starPoints.add(PointF(x0 + startPoint.x, y0 + startPoint.y))
        for (i in 0 until 5) {
            // Each step turns 72 degrees clockwise on screen about the centre (radius, radius);
            // with radius 100 and i = 1, the outer point is about (195.1, 69.1).
            val ag = (i * (2 * Math.PI / 5))
            val sinValue = sin(ag)
            val cosValue = cos(ag)
            val x1_point = (radius * sinValue).toFloat() + radius
            val y1_point = -radius * cosValue + distance_center_point

            starPoints.add(PointF(x1_point + startPoint.x, y1_point.toFloat() + startPoint.y))
            // The base point (radius + a1, a2) rotated by the same angle about the centre; with
            // radius 100 and i = 0 it is about (129.95, 58.78).
            val x2_point = (a1 * cosValue - (a2 - distance_center_point) * sinValue).toFloat() + radius
            val y2_point = ((a2 - distance_center_point) * cosValue + a1 * sinValue + distance_center_point).toFloat()
            starPoints.add(PointF(x2_point + startPoint.x, y2_point + startPoint.y))
        }
        // Indices 2 and 10 are the inner points on either side of the top tip; they get mirrored x
        // offsets and the same y offset, so the star stays symmetric about its vertical axis.
        starPoints[2].apply {
            x += 3.34F
            y += 5.58F
        }
        starPoints[10].apply {
            x -= 3.34F
            y += 5.58F
        }
    }

    /**
     * 移动时,会重新计算坐标点
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")

        val matrix = Matrix()


        // Pre-concatenation means a point is scaled first, then rotated about centerPoint, then
        // translated. Because the results overwrite the stored points, transX, transY and angle
        // act as increments on top of the current positions.
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)
        if (isAllowScale) { // 允许缩放
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // Only the ratio to the last applied scale is used: scale 1.5 after scalePre 1.2
            // scales by 1.25. Storing scalePre keeps the next call from applying that factor
            // again. When isAllowScale is false, scale is ignored and scalePre is left unchanged.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            ) // 只缩放相对上一次的比例
            scalePre = scale
        }

        val floatArrayOfLeftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val floatArrayOfRightTop =
            floatArrayOf(pointRightTop.x, pointRightTop.y)
        val floatArrayOfLeftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val floatArrayOfRightBottom =
            floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        // mapPoints works on float arrays, so each point is copied out, mapped with the same
        // matrix as the frame corners, and copied back into the same PointF objects.
        val starPointsFloatTemp = arrayListOf<FloatArray>()
        starPoints.forEach {
            starPointsFloatTemp.add(floatArrayOf(it.x, it.y))
        }

        matrix.mapPoints(floatArrayOfLeftTop)
        matrix.mapPoints(floatArrayOfRightTop)
        matrix.mapPoints(floatArrayOfLeftBottom)
        matrix.mapPoints(floatArrayOfRightBottom)
        starPointsFloatTemp.forEach {
            matrix.mapPoints(it)
        }

        pointLeftTop.x = floatArrayOfLeftTop[0]
        pointLeftTop.y = floatArrayOfLeftTop[1]
        pointRightTop.x = floatArrayOfRightTop[0]
        pointRightTop.y = floatArrayOfRightTop[1]
        pointLeftBottom.x = floatArrayOfLeftBottom[0]
        pointLeftBottom.y = floatArrayOfLeftBottom[1]
        pointRightBottom.x = floatArrayOfRightBottom[0]
        pointRightBottom.y = floatArrayOfRightBottom[1]

        starPoints.forEachIndexed { index, pointF ->
            pointF.x = starPointsFloatTemp[index][0]
            pointF.y = starPointsFloatTemp[index][1]
        }

        parent?.invalidate()
    }

    /**
     * 获取所有星形点包围盒的中心点
     */
    override fun getShapeCenterPoint(): PointF {
        // 找到最大xy值
        var maxX = starPoints[0].x
        var maxY = starPoints[0].y
        // 找到最小xy值
        var minX = starPoints[0].x
        var minY = starPoints[0].y

        starPoints.forEach { pointF ->
            if (pointF.x >= maxX) {
                maxX = pointF.x
            }
            if (pointF.x <= minX) {
                minX = pointF.x
            }
            if (pointF.y >= maxY) {
                maxY = pointF.y
            }
            if (pointF.y <= minY) {
                minY = pointF.y
            }
        }

        // Midpoint of the axis-aligned box around the points, written into the shared centerPoint
        // and returned as that object; it is also the pivot the next onTouch uses. For example, x
        // 50..250 and y 40..230 give (150, 135).
        centerPoint.x = minX + (maxX - minX) / 2
        centerPoint.y = minY + (maxY - minY) / 2

        return centerPoint
    }

    /**
     * 改变控制器位置和大小 (通过计算矩形边框4个点获取)
     */
    override fun onControlChange() {
        val centerPoint = getShapeCenterPoint()

        // Side lengths come from corner distances, which rotation does not change, so area keeps
        // the unrotated frame size, centred on the star's box.
        val controlFrameHeight =
            getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)  // 选择框的高度及操作框的高度
        val controlFrameWidth =
            getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y) // 选择框的宽度及操作框的宽度

        area.left = centerPoint.x - controlFrameWidth / 2
        area.top = centerPoint.y - controlFrameHeight / 2

        area.right = centerPoint.x + controlFrameWidth / 2
        area.bottom = centerPoint.y + controlFrameHeight / 2

        // Accumulated gesture totals restart from identity once the frame is recomputed.
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
    }

    /**
     * 判断event点击位置是否在item上
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        // A filled star is hit anywhere inside its polygon, using coordinates truncated to ints;
        // an outlined star is hit only within 10 units of starPath as last built by onDraw.
        val tempIsOnItem = if (isFillMode) {
            val arrayListOf = arrayListOf<Point>()
            starPoints.forEach {
                arrayListOf.add(Point(it.x.toInt(), it.y.toInt()))
            }
            val starPointsArray = arrayListOf.toTypedArray()
            isPointInPolygon(starPointsArray, Point(x.toInt(), y.toInt()))
        } else {
            isPointNearPath(starPath, x, y, 10f)
        }
        if (tempIsOnItem) {
            // A hit also refreshes area and clears the gesture totals through onControlChange.
            onControlChange()
        }
        return tempIsOnItem
    }

    /**
     * 判断点是否靠近路径 (沿路径逐点比较距离)
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        // Walks the path in steps of 1 unit of length and compares squared distances, so no square
        // root is needed; the first close sample ends the walk. With threshold 10, a sample at
        // (105, 100) and a touch at (100, 100) give 25 < 100, a hit. An empty path has length 0
        // and returns false.
        val pathMeasure = PathMeasure(path, false)
        val pos = FloatArray(2) { 0f }
        val tan = FloatArray(2) { 0f }
        var b = false
        var i = 0f
        while (i < pathMeasure.length) {
            pathMeasure.getPosTan(i, pos, tan)
            val dx = pos[0] - x
            val dy = pos[1] - y
            if (dx * dx + dy * dy < threshold * threshold) {
                b = true
                break
            }
            i += 1f // 控制精度
        }
        return b
    }

    /**
     * Replays one group transform on this item through onTouch, then clears the per-call values.
     * scale is multiplied by scalePre so that onTouch's ratio equals the passed scale: scalePre
     * 1.2 and scale 1.5 give 1.8, a ratio of 1.5. totalAngle sums the replayed angles, and center
     * becomes the pivot.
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
        this.totalAngle += angle
        this.scale = scale * scalePre
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        this.totalTansX = 0f
        this.totalTansY = 0f
        onTouch()

        // Cleared after onTouch so that a later onTouch finds no pending translation, rotation or
        // scale to apply again.
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }

    override fun isAroundByPath(path: Path): Boolean {
        // True only when every star point, truncated to ints, lies inside the parent's
        // selectMovePath polygon; it stays true with no parent, no selectMovePath or no points.
        var isOnItem = true
        parent?.selectMovePath?.let { path ->
            starPoints.forEach { pointF ->
                if (!isPointInPolygon(
                        path.toTypedArray(),
                        Point(
                            pointF.x.toInt(),
                            pointF.y.toInt()
                        )
                    )
                ) {
                    isOnItem = false
                }
            }
        }
        return isOnItem
    }

    override fun getItemBean(): PanelItemBean {
        // Saves the current points together with startPoint and every transform value;
        // initPanelItem(bean) reads the same fields back.
        val pointListBean = arrayListOf<PanelItemBean.Point>()
        starPoints.forEach {
            pointListBean.add(PanelItemBean.Point(it.x, it.y))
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
            pointList = pointListBean,
        )
    }

    override fun initPanelItem(bean: PanelItemBean) {
        // Each missing field falls back to zero, false or an empty string, including scale and
        // scalePre, which default to 0.0.
        angle = bean.angle ?: 0F
        area.bottom= bean.area_bottom ?: 0F
        area.left= bean.area_left ?: 0F
        area.right= bean.area_right ?: 0F
        area.top= bean.area_top ?: 0F
        centerPoint.x = bean.centerPoint_x ?: 0F
        centerPoint.y = bean.centerPoint_y ?: 0F
        lineColor= bean.color ?: 0
        controlWidth= bean.controlWidth ?: 0F
        isAllowRotate= bean.isAllowRotate ?: false
        isAllowScale= bean.isAllowScale ?: false
        isCanScale  = bean.isCanScale ?: false
        isFillMode  = bean.isFillMode ?: false
        isUnderPath = bean.isUnderPath ?: false
        layerLevel = bean.layerLevel ?: 0
        multiScale = bean.multiScale ?: 0F
        pointLeftBottom.x = bean.pointLeftBottom_x ?: 0F
        pointLeftBottom.y = bean.pointLeftBottom_y ?: 0F
        pointLeftTop.x = bean.pointLeftTop_x ?: 0F
        pointLeftTop.y = bean.pointLeftTop_y ?: 0F
        pointRightBottom.x = bean.pointRightBottom_x ?: 0F
        pointRightBottom.y = bean.pointRightBottom_y ?: 0F
        pointRightTop.x = bean.pointRightTop_x ?: 0F
        pointRightTop.y = bean.pointRightTop_y ?: 0F
        scale = bean.scale ?: 0.0
        scalePre = bean.scalePre ?: 0.0
        showFrames = bean.showFrames ?: false
        startPoint.x = bean.start_x ?: 0F
        startPoint.y = bean.start_y ?: 0F
        strokeWidth = bean.strokeWidth ?: 0F
        text = bean.text ?: ""
        textColor = bean.textColor ?: 0
        totalAngle = bean.totalAngle ?: 0F
        totalScale = bean.totalScale ?: 0.0
        totalTansX = bean.totalTansX ?: 0F
        totalTansY = bean.totalTansY ?: 0F
        transX = bean.transX ?: 0F
        transY = bean.transY ?: 0F
        // New PointF objects are built, so the star does not share point objects with the bean.
        val arrayListOf = arrayListOf<PointF>()
        bean.pointList?.forEach {
            arrayListOf.add(PointF(it.x, it.y))
        }
        starPoints = arrayListOf
        // A fresh paint is built from the restored color and stroke width; onDraw and
        // getRecordBitmap set fill or stroke style each time they draw.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@Star.strokeWidth
            color = lineColor // 设置笔的颜色
        }

        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        // Loads the mode icons from parent and reinstalls the fill/stroke toggle; with no parent
        // the icons stay null and drawFillModelIcon draws nothing.
        initPanelItem()
        scaleBitmap = parent?.zoomBitmap
        // actionWidth follows the delete icon's width and sets the size of the mode icon's source
        // and target squares.
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        // lineColor is what getItemBean saves and getItemColor returns, and paint is what draws,
        // so the two are changed together.
        lineColor = color
        paint?.color = color
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    override fun getShapeArea(): ShapeArea {
        // Starts from the ±9999 sentinels, widens to cover every point, then stretches to include
        // startPoint. Points spanning x 50..250 and y 40..230 with startPoint (0, 0) give (0, 0,
        // 250, 230); with no points, the area collapses to startPoint.
        var l = 9999f
        var t = 9999f
        var r = -9999f
        var b = -9999f

        starPoints.forEach {
            if(it.x < l){
                l = it.x
            }
            if(it.x > r){
                r = it.x
            }
            if(it.y < t){
                t = it.y
            }
            if(it.y > b){
                b = it.y
            }
        }
        return ShapeArea(min(l, startPoint.x), min(t, startPoint.y), max(r, startPoint.x), max(b, startPoint.y))
    }

    override fun getItemType(): String {
        return "Star"
    }
}
