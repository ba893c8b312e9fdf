/*
 * Draws and edits a four-cornered shape on a drawing panel. startPoint and endPoint are the
 * opposite corners the user drags, and startPoint_ and endPoint_ are the other two. Dragging goes
 * through onActionPoint1 or onActionPoint2. These recompute the free corners and the inherited
 * frame corners with getIntersectPoint, then call onControlChange to rebuild area, center and
 * action points. Moves, rotations and scales of the whole shape happen in onTouch, which maps all
 * eight stored points through one Matrix. getItemBean and initPanelItem(bean) save and restore the
 * full state.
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

import site.veldelia.painter.safeIsEquals
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getIntersectPoint
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon

/**
 * Frame corners (pointLeftTop and the rest), area, centerPoint, paint, transform fields and icon
 * drawing come from PanelItem. Every corner edit here also moves those frame corners so they stay
 * in step with the shape's own corners.
 */
class Rectangle : PanelItem() {

    companion object {
    }

    /**
     * Icons drawn at the frame's left-bottom corner by drawFillModelIcon: the first one in fill
     * mode, the second in stroke mode. Both are fetched from the parent in initPanelItem and stay
     * null without one.
     */
    var fillModelBitmap: Bitmap? = null
    var strokeModelBitmap: Bitmap? = null

    var startPoint = PointF(0f, 0f)       //按下的点

    var endPoint = PointF(0f, 0f)         //移动后的点

    /**
     * Third corner, between endPoint and startPoint in drawing order. It is never dragged
     * directly; onActionPoint1 and onActionPoint2 recompute it from the dragged diagonal.
     */
    var startPoint_ = PointF(0f, 0f)

    /**
     * Fourth corner, between startPoint and endPoint in drawing order, kept up to date the same
     * way as startPoint_.
     */
    var endPoint_ = PointF(0f, 0f)

    /**
     * Outline rebuilt on every onDraw. isEventOnItem reads it for stroke-mode hit tests, so those
     * tests follow the corners as of the last draw.
     */
    val rectPath = Path()



    /**
     * Fetches the two mode icons from the parent and installs the rotate-90 click handler. Here
     * that handler toggles fill mode, sets isUnderPath to match the new mode and redraws the
     * parent. initPanelItem(bean) calls this after restoring state.
     */
    fun initPanelItem() {
        this.apply {
            fillModelBitmap = parent?.getFillModelBitmap()
            strokeModelBitmap = parent?.getStrokeModelBitmap()
            onRotate90Click = {
                isFillMode = !isFillMode
                this@Rectangle.isUnderPath = this@Rectangle.isFillMode
                parent?.invalidate()
            }
        }

    }

    /**
     * Draws the mode icon only while the frame is shown, centered on pointLeftBottom with side
     * actionWidth. The source is the bitmap's top-left actionWidth square. Example: actionWidth 48
     * and the corner at (100, 400) give the destination (76, 376)-(124, 424).
     */
    fun drawFillModelIcon(canvas: Canvas) {
        if (showFrames) {
            val fillModelBitmap = if (isFillMode) fillModelBitmap else strokeModelBitmap
            if (fillModelBitmap != null) {
                val w = actionWidth / 2
                canvas.drawBitmap(
                    fillModelBitmap,
                    Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                    Rect(
                        (pointLeftBottom.x - w).toInt(),
                        (pointLeftBottom.y - w).toInt(),
                        (pointLeftBottom.x + w).toInt(),
                        (pointLeftBottom.y + w).toInt()
                    ), mFramePaint
                )

            }

        }
    }


    override fun onDraw(canvas: Canvas) {
        if (paint != null) {
            // The path visits startPoint, endPoint_, endPoint, startPoint_, which keeps the two
            // dragged corners opposite each other. Putting them next to each other would make the
            // outline cross itself.
            rectPath.reset()
            rectPath.moveTo(startPoint.x, startPoint.y)
            rectPath.lineTo(endPoint_.x, endPoint_.y)
            rectPath.lineTo(endPoint.x, endPoint.y)
            rectPath.lineTo(startPoint_.x, startPoint_.y)
            rectPath.close()

            // Style is set on every draw because the same paint is switched to STROKE below for
            // the frame and is also restyled by getRecordBitmap.
            if (this.isFillMode) {
                paint!!.style = Paint.Style.FILL
            } else {
                paint!!.style = Paint.Style.STROKE
            }
            canvas.drawPath(rectPath, paint!!)
            // The selection frame and its icons are drawn on top of the shape, only while
            // showFrames is set.
            if (this.showFrames) {
                paint!!.style = Paint.Style.STROKE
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
    }

    override fun getRecordBitmap(): Bitmap {
        // Takes the axis-aligned bounds of all four corners, as getShapeArea does. The bitmap is
        // that box plus recordBitmapPadding on every side. Bitmap.createBitmap throws if either
        // size truncates to zero or less.
        val maxX = Math.max(Math.max(startPoint.x, endPoint.x), Math.max(startPoint_.x, endPoint_.x))
        val minX = Math.min(Math.min(startPoint.x, endPoint.x), Math.min(startPoint_.x, endPoint_.x))
        val maxY = Math.max(Math.max(startPoint.y, endPoint.y), Math.max(startPoint_.y, endPoint_.y))
        val minY = Math.min(Math.min(startPoint.y, endPoint.y), Math.min(startPoint_.y, endPoint_.y))

        val bgBitmap = Bitmap.createBitmap((maxX - minX + recordBitmapPadding * 2).toInt(), (maxY - minY + recordBitmapPadding * 2).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bgBitmap)

        // Shifts each corner so the box's minimum lands at recordBitmapPadding. The path order
        // below matches onDraw.
        val p1 = getRecordPoint(startPoint, minX, minY)
        val p2 = getRecordPoint(endPoint, minX, minY)
        val p3 = getRecordPoint(startPoint_, minX, minY)
        val p4 = getRecordPoint(endPoint_, minX, minY)

        val path = Path()
        path.moveTo(p1.x, p1.y)
        path.lineTo(p4.x, p4.y)
        path.lineTo(p2.x, p2.y)
        path.lineTo(p3.x, p3.y)
        path.close()

        if (isFillMode) {
            paint!!.style = Paint.Style.FILL
        } else {
            paint!!.style = Paint.Style.STROKE
        }
        canvas.drawPath(path, paint!!)

        return bgBitmap
    }

    /**
     * Maps a corner into the record bitmap. Example: minX 40, padding 10 and x 140 give 110. An x
     * equal to minX gives 10, because the safeIsEquals branch returns the padding directly.
     */
    private fun getRecordPoint(srcPoint: PointF, minX: Float, minY: Float): PointF {
        val x: Float = if (safeIsEquals(srcPoint.x, minX)) 0f + recordBitmapPadding else srcPoint.x - minX + recordBitmapPadding
        val y: Float = if (safeIsEquals(srcPoint.y, minY)) 0f + recordBitmapPadding else srcPoint.y - minY + recordBitmapPadding
        return PointF(x, y)
    }



    /**
     * After the base class's action points, adds circles of diameter controlWidth over the two
     * draggable corners, drawn with getPen(4f).
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(
            startPoint.x - controlWidth / 2, startPoint.y - controlWidth / 2,
            startPoint.x + controlWidth / 2, startPoint.y + controlWidth / 2, getPen(4f)
        )

        canvas.drawOval(
            endPoint.x - controlWidth / 2, endPoint.y - controlWidth / 2,
            endPoint.x + controlWidth / 2, endPoint.y + controlWidth / 2, getPen(4f)
        )
    }

    /**
     * 控制点变化 1
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        // Moves startPoint by the drag offset while endPoint stays fixed. Each free corner is then
        // recomputed by passing getIntersectPoint its old position together with endPoint and the
        // moved startPoint.
        startPoint.x += offX
        startPoint.y += offY
        val intersectPoint = getIntersectPoint(startPoint_, endPoint, startPoint)
        startPoint_.x =intersectPoint.x
        startPoint_.y = intersectPoint.y
        val intersectPoint1 = getIntersectPoint(endPoint_, endPoint, startPoint)
        endPoint_.x =intersectPoint1.x
        endPoint_.y = intersectPoint1.y

        // The frame follows the same pattern. pointLeftTop takes the same offset, and the frame's
        // left-bottom and right-top corners are recomputed against the fixed pointRightBottom.
        pointLeftTop.x += offX
        pointLeftTop.y += offY
        val intersectPoint2 = getIntersectPoint(pointLeftBottom, pointRightBottom, pointLeftTop)
        pointLeftBottom.x =intersectPoint2.x
        pointLeftBottom.y = intersectPoint2.y
        val intersectPoint3 = getIntersectPoint(pointRightTop, pointRightBottom, pointLeftTop)
        pointRightTop.x =intersectPoint3.x
        pointRightTop.y = intersectPoint3.y

        // Rebuilds area, center and action points from the new corners before the redraw.
        onControlChange()

        parent?.invalidate()
    }

    /**
     * 控制点变化 2
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        // Mirror of onActionPoint1: endPoint moves and startPoint stays fixed. On the frame,
        // pointRightBottom moves and pointLeftTop stays fixed.
        endPoint.x += offX
        endPoint.y += offY

        val intersectPoint = getIntersectPoint(startPoint_, startPoint, endPoint)
        startPoint_.x =intersectPoint.x
        startPoint_.y = intersectPoint.y
        val intersectPoint1 = getIntersectPoint(endPoint_, startPoint, endPoint)
        endPoint_.x =intersectPoint1.x
        endPoint_.y = intersectPoint1.y

        pointRightBottom.x += offX
        pointRightBottom.y += offY
        val intersectPoint2 = getIntersectPoint(pointLeftBottom, pointLeftTop, pointRightBottom)
        pointLeftBottom.x =intersectPoint2.x
        pointLeftBottom.y = intersectPoint2.y
        val intersectPoint3 = getIntersectPoint(pointRightTop, pointLeftTop, pointRightBottom)
        pointRightTop.x =intersectPoint3.x
        pointRightTop.y = intersectPoint3.y


        onControlChange()
        parent?.invalidate()
    }

    /**
     * 控制点变化时，设置 area 和选择框
     */
    override fun onControlChange() {
        val selectRect = RectF((if (startPoint.x < endPoint.x) startPoint.x else endPoint.x) - 36f, (if (startPoint.y < endPoint.y) startPoint.y else endPoint.y) - 36f, (if (startPoint.x < endPoint.x) endPoint.x else startPoint.x) + 36f, (if (startPoint.y < endPoint.y) endPoint.y else startPoint.y) + 36f)

        // The center is the midpoint of the startPoint-endPoint diagonal. area becomes an
        // axis-aligned box centered there, sized by the frame's top edge (distanceX) and left edge
        // (distanceY). Example: center (200, 150), distanceX 200 and distanceY 100 give area (100,
        // 100)-(300, 200).
        val centerPoint = getShapeCenterPoint()

        val distanceY = getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val distanceX = getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)


        this.apply {
            area.left = centerPoint.x - distanceX / 2
            area.top = centerPoint.y - distanceY / 2
            area.right = centerPoint.x + distanceX / 2
            area.bottom = centerPoint.y + distanceY / 2

            getShapeCenterPoint()

            // Accumulated translation restarts at zero and accumulated scale at one after each
            // control change.
            totalTansX = 0f
            totalTansY = 0f
            totalScale = 1.0

            // Only the two diagonal corners are registered as action points, with startPoint
            // first.
            actionPoints.apply {
                clear()
                add(startPoint)
                add(endPoint)
            }
        }


    }

    /**
     * Writes the midpoint of startPoint and endPoint into centerPoint and returns that same
     * object, so onTouch's rotation and scaling pivot see the update. Example: (100, 50) and (300,
     * 250) give (200, 150).
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2

        return centerPoint
    }

    override fun onTouch() {
        super.onTouch()

        Log.i("onTouch", ">>> $transX  $transY $angle")
        // Because each call pre-concatenates, a mapped point is scaled first, then rotated about
        // centerPoint, then translated by transX and transY.
        var matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // Scales by scale / scalePre, then sets scalePre to scale, so repeated calls apply
            // only the change since the last call. Example: scalePre 1.2 and scale 1.5 scale by
            // 1.25 about the center.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }

        // All eight stored points, the frame corners and the shape corners, go through the same
        // matrix so the frame stays aligned with the shape.
        val pts1 = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val pts2 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val pts3 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val pts4 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        val ga = floatArrayOf(startPoint.x, startPoint.y)
        val gb = floatArrayOf(endPoint.x, endPoint.y)

        val gc = floatArrayOf(startPoint_.x, startPoint_.y)
        val gd = floatArrayOf(endPoint_.x, endPoint_.y)


        matrix.mapPoints(pts1)
        matrix.mapPoints(pts2)
        matrix.mapPoints(pts3)
        matrix.mapPoints(pts4)
        matrix.mapPoints(ga)
        matrix.mapPoints(gb)
        matrix.mapPoints(gc)
        matrix.mapPoints(gd)

        pointLeftTop.x = pts1[0]
        pointLeftTop.y = pts1[1]

        pointRightTop.x = pts2[0]
        pointRightTop.y = pts2[1]

        pointLeftBottom.x = pts3[0]
        pointLeftBottom.y = pts3[1]

        pointRightBottom.x = pts4[0]
        pointRightBottom.y = pts4[1]

        startPoint.x = ga[0]
        startPoint.y = ga[1]

        endPoint.x = gb[0]
        endPoint.y = gb[1]

        startPoint_.x = gc[0]
        startPoint_.y = gc[1]

        endPoint_.x = gd[0]
        endPoint_.y = gd[1]

        // Re-registers the two diagonal corners as action points after the move.
        actionPoints.apply {
            clear()
            add(startPoint)
            add(endPoint)
        }

        parent?.invalidate()

    }

    override fun isEventOnItem(x: Float, y: Float): Boolean {


        // Fill mode tests the touch against the quadrilateral in drawing order, with every
        // coordinate truncated to Int. Stroke mode accepts touches within 10 units of rectPath.
        val isAround = if (isFillMode) {
            var points = arrayOf(
                Point(startPoint.x.toInt(), startPoint.y.toInt()),
                Point(endPoint_.x.toInt(), endPoint_.y.toInt()),
                Point(endPoint.x.toInt(), endPoint.y.toInt()),
                Point(startPoint_.x.toInt(), startPoint_.y.toInt())
            )
            isPointInPolygon(points, Point(x.toInt(), y.toInt()))
        }else{
            // 非填充模式，检测是否触摸到路径的边框
            isPointNearPath(rectPath, x, y, 10f)
        }
        // A hit rebuilds area and resets accumulated translation and scale through
        // onControlChange.
        if (isAround) {
            onControlChange()
        }
        return isAround
    }

    /**
     * 检查点 (x, y) 是否在路径的边框附近
     *
     * @param path 路径对象
     * @param x 点的 x 坐标
     * @param y 点的 y 坐标
     * @param threshold 触摸边框的阈值距离
     * @return 如果点在边框附近，则返回 true，否则返回 false
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        // Samples the outline every one unit of length and compares squared distances, avoiding a
        // square root. Example: threshold 10 accepts a sample whose dx*dx + dy*dy is under 100.
        // forceClosed is false, but rectPath ends with close(), so the closing edge is sampled
        // too. An empty path has length 0 and returns false at once.
        val pathMeasure = PathMeasure(path, false)
        val length = pathMeasure.length
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)

        // 遍历整个路径
        var distance = 0f
        while (distance < length) {
            pathMeasure.getPosTan(distance, pos, tan)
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
        // Applies an external transform through onTouch and then clears it. scale is multiplied by
        // scalePre so the ratio onTouch uses equals the given scale. Example: scalePre 2 and scale
        // 1.5 set this.scale to 3, and 3 / 2 scales by 1.5. totalAngle keeps the running rotation
        // sum.
        transX = tx
        transY = ty
        this.angle = angle
        totalAngle += angle
        this.scale = scale * scalePre
        centerPoint.x = center.x
        centerPoint.y = center.y


        totalTansX = 0f
        totalTansY = 0f
        onTouch()

        // Clearing translation, angle and scale afterwards means a later onTouch maps through an
        // identity matrix rather than repeating this transform.
        transX = 0f
        transY = 0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0

    }

    override fun isAroundByPath(path: Path): Boolean {
        // Selected when all four corners, truncated to Int, lie inside the parent's selectMovePath
        // polygon. The path argument is used only by the superclass fallback.
        var points = parent?.selectMovePath?.toTypedArray()
        if (points != null && isPointInPolygon(
                points,
                Point(startPoint.x.toInt(), startPoint.y.toInt())
            ) && isPointInPolygon(
                points,
                Point(endPoint.x.toInt(), endPoint.y.toInt())
            ) && isPointInPolygon(
                points,
                Point(startPoint_.x.toInt(), startPoint_.y.toInt())
            ) && isPointInPolygon(points, Point(endPoint_.x.toInt(), endPoint_.y.toInt()))
        ) {
            return true
        } else {
            return super.isAroundByPath(path)
        }
    }

    /**
     * Snapshot of every field needed to rebuild the item, including the two free corners under the
     * startPoint__ and endPoint__ keys. initPanelItem(bean) reads the same keys back.
     */
    override fun getItemBean(): PanelItemBean {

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
            end_x = endPoint.x,
            end_y = endPoint.y,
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
            startPoint__x = startPoint_.x,
            startPoint__y = startPoint_.y,
            endPoint__x = endPoint_.x,
            endPoint__y = endPoint_.y
        )
    }

    override fun initPanelItem(bean: PanelItemBean) {
        // Missing bean fields fall back to zero, false or an empty string.
        angle = bean.angle ?: 0f
        area.bottom = bean.area_bottom ?: 0f
        area.left = bean.area_left ?: 0f
        area.right = bean.area_right ?: 0f
        area.top = bean.area_top ?: 0f
        centerPoint.x = bean.centerPoint_x ?: 0f
        centerPoint.y = bean.centerPoint_y ?: 0f
        lineColor = bean.color ?: 0
        controlWidth = bean.controlWidth ?: 0f
        endPoint.y = bean.end_y ?: 0f
        endPoint.x = bean.end_x ?: 0f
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
        startPoint_.x = bean.startPoint__x ?: 0f
        startPoint_.y = bean.startPoint__y ?: 0f
        endPoint_.x = bean.endPoint__x ?: 0f
        endPoint_.y = bean.endPoint__y ?: 0f


        // Builds a fresh anti-aliased paint from the restored stroke width and color. onDraw sets
        // its style per mode.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@Rectangle.strokeWidth
            color = lineColor
        }

        // Icons come from the parent, and actionWidth takes the delete icon's width, which
        // drawFillModelIcon also uses as its icon size. Without a parent the icons stay null and
        // actionWidth keeps its previous value.
        deleteBitmap = parent?.getCloseBitmap()
        initPanelItem()
        operationBitmap = parent?.getPenSetBitmap()
        scaleBitmap = parent?.getZoomBitmap()
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    override fun getShapeArea(): ShapeArea {
        // Unlike area, which uses the frame's side lengths, these bounds are the minimum and
        // maximum coordinates of the four corners.
        val minX = Math.min(Math.min(startPoint.x, endPoint.x), Math.min(startPoint_.x, endPoint_.x))
        val maxX = Math.max(Math.max(startPoint.x, endPoint.x), Math.max(startPoint_.x, endPoint_.x))
        val minY = Math.min(Math.min(startPoint.y, endPoint.y), Math.min(startPoint_.y, endPoint_.y))
        val maxY = Math.max(Math.max(startPoint.y, endPoint.y), Math.max(startPoint_.y, endPoint_.y))
        return ShapeArea(minX, minY, maxX, maxY)
    }

    override fun getItemType(): String {
        return "Rectangle"
    }

    /**
     * Updates both lineColor and the paint, so the next draw and getItemBean use the new color.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        lineColor = color
        paint?.color = lineColor
    }

    override fun getItemColor(): Int {
        return lineColor
    }


}
