/*
 * Keeps a heart shape as 13 points in item coordinates and draws it as a closed four-curve path,
 * filled or outlined according to isFillMode. A new heart gets its points from initPath, and a
 * restored one takes them from the bean's pointList. onTouch moves the points and the four frame
 * corners through one matrix. The bounds, centre, frame area, record bitmap and hit tests are all
 * derived from the moved points. heartPath is rebuilt in onDraw and read again by the stroke hit
 * test, and resetSelectRecordItem applies one transform through onTouch and then clears it.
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
import kotlin.math.max
import kotlin.math.min

import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon

/**
 * A heart item. Its outline is four cubic curves whose 13 end and control points live in
 * heartPoints; like the star's points they are moved in place on every transform, so the heart is
 * never rebuilt from startPoint and its size after creation.
 */
class Heart : PanelItem() {
    private var heartPath = Path() // 绘制用的心形路径
    var fillModelBitmap: Bitmap? = null // 实心模式时显示的模式图标
    var strokeModelBitmap: Bitmap? = null // 空心模式时显示的模式图标

    var heartWidth = 0
    var heartHeight = 0
    var heartPoints = arrayListOf<PointF>() // 心形的端点和控制点
    var startPoint = PointF(0f, 0f) // 包围盒左上角

    fun initPanelItem() {
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap = parent?.getStrokeModelBitmap()
        // The rotate-90 handle toggles fill and stroke, and isUnderPath follows the fill mode.
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    /**
     * Builds the 13 points from startPoint (the top-left corner), heartWidth and heartHeight:
     * the notch, then three points per curve (two controls and the end) for the left lobe, the
     * left side down to the tip, the right side and the right lobe back to the notch.
     */
    fun initPath() {
        // Example: width 100, height 120 and startPoint (10, 20) put the notch at (60, 50), the
        // tip at (60, 140) and the lobe ends at (10, 60) and (110, 60).
        val w = heartWidth.toFloat()
        val h = heartHeight.toFloat()
        val coordinates = floatArrayOf(
            w / 2, h / 4,
            w / 2, 0f, 0f, 0f, 0f, h / 3,
            0f, h * 3 / 5, w * 3 / 10, h * 4 / 5, w / 2, h,
            w * 7 / 10, h * 4 / 5, w, h * 3 / 5, w, h / 3,
            w, 0f, w / 2, 0f, w / 2, h / 4
        )
        // Clearing first lets initPath run again without piling up points.
        heartPoints.clear()
        for (i in coordinates.indices step 2) {
            heartPoints.add(PointF(startPoint.x + coordinates[i], startPoint.y + coordinates[i + 1]))
        }
    }

    /**
     * Needs 1 + 3n points: with 13 points i runs 1, 4, 7 and 10, and each step takes two controls
     * and an end. dx and dy shift every point, so getRecordBitmap can draw the same outline moved
     * onto its bitmap while onDraw passes zero.
     */
    private fun buildHeartPath(path: Path, dx: Float, dy: Float) {
        path.reset()
        path.moveTo(heartPoints[0].x + dx, heartPoints[0].y + dy)
        for (i in 1 until heartPoints.size step 3) {
            path.cubicTo(
                heartPoints[i].x + dx, heartPoints[i].y + dy,
                heartPoints[i + 1].x + dx, heartPoints[i + 1].y + dy,
                heartPoints[i + 2].x + dx, heartPoints[i + 2].y + dy
            )
        }
        // In initPath the last point sits on the first, and every transform moves both alike, so
        // closing adds no visible edge.
        path.close()
    }

    /**
     * 绘制模式选择框
     */
    fun drawFillModelIcon(canvas: Canvas) {
        if (!showFrames) return
        // Draws only when the bitmap for the current mode is set; with no parent both stay null.
        val model = (if (isFillMode) fillModelBitmap else strokeModelBitmap) ?: return
        // Only the top-left actionWidth square of the icon is read, and it is drawn centred on the
        // frame's bottom-left corner.
        canvas.drawBitmap(
            model,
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

    override fun onDraw(canvas: Canvas) {
        val mPaint = paint ?: return
        buildHeartPath(heartPath, 0f, 0f)
        // The style is set on every draw because the rotate-90 handle can flip isFillMode between
        // frames.
        mPaint.style = if (isFillMode) Paint.Style.FILL else Paint.Style.STROKE
        canvas.drawPath(heartPath, mPaint)
        if (showFrames) {
            mPaint.style = Paint.Style.STROKE
            drawArea(canvas)
            drawDeleteIcon(canvas)
            drawOperationIcon(canvas)
            drawRotateIcon(canvas)
            drawScaleIcon(canvas)
            drawFillModelIcon(canvas)
            drawItemRotateIcon(canvas)
        }
    }

    /**
     * The heart on a bitmap of its points' bounding box plus recordBitmapPadding on every side.
     */
    override fun getRecordBitmap(): Bitmap {
        // With bounds x 10..110 and y 20..140 and a padding of 8, the bitmap is 116 by 136, and
        // the shift of -2 and -12 puts the leftmost point at x 8 and the top at y 8.
        val bounds = getShapeArea()
        val bitmap = Bitmap.createBitmap(
            (bounds.maxX - bounds.minX + recordBitmapPadding * 2).toInt(),
            (bounds.maxY - bounds.minY + recordBitmapPadding * 2).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val path = Path()
        buildHeartPath(path, recordBitmapPadding - bounds.minX, recordBitmapPadding - bounds.minY)
        paint!!.style = if (isFillMode) Paint.Style.FILL else Paint.Style.STROKE
        Canvas(bitmap).drawPath(path, paint!!)
        return bitmap
    }

    /**
     * 移动时,会重新计算坐标点
     */
    override fun onTouch() {
        super.onTouch()
        // Scale about the centre first (only the ratio to the previous scale), then rotate, then
        // translate.
        val matrix = Matrix()
        // transX, transY and angle are applied to points that earlier calls have already moved, so
        // they act as deltas; resetSelectRecordItem zeroes them after its call.
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)
        if (isAllowScale) {
            // Only the ratio to scalePre is applied: scale 1.5 after scalePre 1.2 scales by 1.25.
            // Storing scale in scalePre makes the next call scale by 1 unless scale changes. With
            // isAllowScale false, scalePre is not updated.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }
        // The frame corners and the heart points go through the same matrix.
        for (point in listOf(pointLeftTop, pointRightTop, pointLeftBottom, pointRightBottom) + heartPoints) {
            val xy = floatArrayOf(point.x, point.y)
            // The points are changed in place, so transforms build up on the stored coordinates
            // rather than being kept as a matrix.
            matrix.mapPoints(xy)
            point.x = xy[0]
            point.y = xy[1]
        }
        parent?.invalidate()
    }

    /**
     * 获取所有点包围盒的中心点
     */
    override fun getShapeCenterPoint(): PointF {
        // centerPoint is the shared field and is overwritten here, which also changes the pivot
        // that onTouch uses next. Bounds 10..110 by 20..140 give (60, 80).
        val bounds = getShapeArea()
        centerPoint.x = bounds.minX + (bounds.maxX - bounds.minX) / 2
        centerPoint.y = bounds.minY + (bounds.maxY - bounds.minY) / 2
        return centerPoint
    }

    /**
     * 改变控制器位置和大小 (通过计算矩形边框4个点获取)
     */
    override fun onControlChange() {
        // The frame keeps its own (possibly rotated) width and height, centred on the heart.
        val centerPoint = getShapeCenterPoint()
        // getDistance is given both x values and then both y values. The corners can be rotated,
        // so the lengths of the frame's edges are measured rather than their x or y differences.
        val controlFrameHeight =
            getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val controlFrameWidth =
            getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)
        area.left = centerPoint.x - controlFrameWidth / 2
        area.top = centerPoint.y - controlFrameHeight / 2
        area.right = centerPoint.x + controlFrameWidth / 2
        area.bottom = centerPoint.y + controlFrameHeight / 2
        // The running totals restart from the newly computed area.
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
    }

    /**
     * 判断event点击位置是否在item上
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val tempIsOnItem = if (isFillMode) {
            // The polygon runs through all 13 points, control points included, each cut to whole
            // pixels.
            isPointInPolygon(pointsArray(), Point(x.toInt(), y.toInt()))
        } else {
            // The stroke hit test reads heartPath, which is rebuilt in onDraw.
            isPointNearPath(heartPath, x, y, 10f)
        }
        // A hit recomputes area from the current points and frame.
        if (tempIsOnItem) {
            onControlChange()
        }
        return tempIsOnItem
    }

    private fun pointsArray(): Array<Point> =
        heartPoints.map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()

    /**
     * 判断点是否靠近路径 (沿路径逐点比较距离)
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        val pathMeasure = PathMeasure(path, false)
        val pos = FloatArray(2)
        var distance = 0f
        // Steps along the path one pixel of length at a time and stops at the first sample closer
        // than threshold. The distance is compared squared, so 10 means within 10 px. The cost
        // grows with the outline's length, and an empty path has length 0 and gives false.
        while (distance < pathMeasure.length) {
            pathMeasure.getPosTan(distance, pos, null)
            val dx = pos[0] - x
            val dy = pos[1] - y
            if (dx * dx + dy * dy < threshold * threshold) {
                return true
            }
            distance += 1f
        }
        return false
    }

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
        // totalAngle keeps the sum of every angle passed in.
        this.totalAngle += angle
        // scale is set to the passed scale times scalePre so that the ratio onTouch applies equals
        // the passed scale: 2.0 with scalePre 1.5 stores 3.0 and scales by 2.0.
        this.scale = scale * scalePre
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        this.totalTansX = 0f
        this.totalTansY = 0f
        onTouch()
        // The one-shot transform is cleared so a later onTouch does not apply it again.
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }

    override fun isAroundByPath(path: Path): Boolean {
        // Every heart point must lie inside the parent's selection polygon.
        val selectPath = parent?.selectMovePath ?: return true
        return heartPoints.all {
            isPointInPolygon(selectPath.toTypedArray(), Point(it.x.toInt(), it.y.toInt()))
        }
    }

    override fun getItemBean(): PanelItemBean {
        // Both the points and startPoint with the size are saved. initPanelItem prefers the
        // points, so a moved heart is restored where it was.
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
            heartWidth = heartWidth.toFloat(),
            heartHeight = heartHeight.toFloat(),
            pointList = heartPoints.map { PanelItemBean.Point(it.x, it.y) },
        )
    }

    /**
     * Missing bean fields fall back to zero or false. The points come from the bean's pointList,
     * and only when it has none are they rebuilt from the start point and the size.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        angle = bean.angle ?: 0F
        area.bottom = bean.area_bottom ?: 0F
        area.left = bean.area_left ?: 0F
        area.right = bean.area_right ?: 0F
        area.top = bean.area_top ?: 0F
        centerPoint.x = bean.centerPoint_x ?: 0F
        centerPoint.y = bean.centerPoint_y ?: 0F
        lineColor = bean.color ?: 0
        controlWidth = bean.controlWidth ?: 0F
        isAllowRotate = bean.isAllowRotate ?: false
        isAllowScale = bean.isAllowScale ?: false
        isCanScale = bean.isCanScale ?: false
        isFillMode = bean.isFillMode ?: false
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
        heartWidth = (bean.heartWidth ?: 0F).toInt()
        heartHeight = (bean.heartHeight ?: 0F).toInt()
        val points = bean.pointList
        if (points.isNullOrEmpty()) {
            initPath()
        } else {
            // New PointF objects are made, so the bean's points and the heart's stay separate.
            heartPoints = ArrayList(points.map { PointF(it.x, it.y) })
        }
        // A new paint is built on every restore from lineColor and strokeWidth, so it has to come
        // after those fields are read.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@Heart.strokeWidth
            color = lineColor // 设置笔的颜色
        }
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // initPanelItem() reads parent, so the mode icons and the rotate-90 handle are set only
        // when the heart already has a parent.
        initPanelItem()
        deleteBitmap?.let {
            // actionWidth follows the delete icon's width; without that icon it keeps its current
            // value.
            actionWidth = it.width.toFloat()
        }
    }

    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        // lineColor is what getItemBean saves and getItemColor returns; the paint is updated too,
        // so the next draw uses the new colour.
        lineColor = color
        paint?.color = color
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    override fun getShapeArea(): ShapeArea {
        // With no points yet, the area collapses to startPoint.
        if (heartPoints.isEmpty()) return ShapeArea(startPoint.x, startPoint.y, startPoint.x, startPoint.y)
        // The box covers the control points too. For a heart from initPath, the controls at the
        // top corners make it exactly startPoint to startPoint plus width and height.
        var l = heartPoints[0].x
        var t = heartPoints[0].y
        var r = l
        var b = t
        heartPoints.forEach {
            l = min(l, it.x)
            t = min(t, it.y)
            r = max(r, it.x)
            b = max(b, it.y)
        }
        return ShapeArea(l, t, r, b)
    }

    override fun getItemType(): String {
        return "Heart"
    }
}
