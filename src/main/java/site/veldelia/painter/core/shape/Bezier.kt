/*
 * Draws a quadratic curve from a start point through a control point to an end point, and lets it
 * be edited as a panel item. onDraw rebuilds the path from the three points on each draw, and
 * isEventOnItem later samples that same path, so hit tests follow the most recent draw. Dragging a
 * handle moves one point and calls onControlChange, which recomputes the padded area, the frame
 * corners, the reset totals and the action points. onTouch instead maps every point through one
 * translate, rotate and scale matrix. getItemBean and initPanelItem write and read the full state,
 * and getRecordBitmap renders a cropped copy of the curve.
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
import android.graphics.RectF
import android.util.Log
import site.veldelia.painter.core.isPointInPolygon
import site.veldelia.painter.safeIsEquals
import kotlin.math.max
import kotlin.math.min

/**
 * The three points are mutable PointF objects changed in place, and actionPoints holds these same
 * instances, so moving a point also moves its handle entry.
 */
class Bezier : PanelItem() {
    var startPoint: PointF = PointF(0f, 0f)
    var endPoint: PointF = PointF(0f, 0f)
    var controlPoint: PointF = PointF(0f, 0f)
    /**
     * Stays empty until the first onDraw; until then isPointNearPath measures a zero length, runs
     * no samples and reports no hit.
     */
    var bezier = Path()

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn while paint is null; initPanelItem is what creates it.
        paint?.also {
            // quadTo appends to the path, so without this reset each frame would add another
            // segment and hit tests would see stale curves.
            bezier.reset()
            bezier.moveTo(startPoint.x, startPoint.y)
            bezier.quadTo(
                controlPoint.x,
                controlPoint.y,
                endPoint.x,
                endPoint.y
            )
            canvas.drawPath(bezier, it)
            if (showFrames) {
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

    override fun getRecordBitmap(): Bitmap {
        // A quadratic curve stays inside the hull of its three points, so their bounding box
        // contains the whole curve.
        val maxX = max(max(startPoint.x, endPoint.x), controlPoint.x)
        val minX = min(min(startPoint.x, endPoint.x), controlPoint.x)
        val maxY = max(max(startPoint.y, endPoint.y), controlPoint.y)
        val minY = min(min(startPoint.y, endPoint.y), controlPoint.y)

        // For example, start (10,20), control (50,0) and end (90,40) give a box of 80 by 40, so
        // the bitmap is 80 plus twice the padding wide and 40 plus twice the padding tall; toInt
        // truncates any fraction.
        val bitmap =
            Bitmap.createBitmap(
                (maxX - minX + recordBitmapPadding * 2).toInt(),
                (maxY - minY + recordBitmapPadding * 2).toInt(),
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bitmap)

        // These locals shadow the fields and hold copies shifted into bitmap space, so the shape
        // itself is not moved.
        val startPoint: PointF =
            getRecordPoint(startPoint, minX, minY)
        val endPoint: PointF = getRecordPoint(endPoint, minX, minY)

        val controlPoint: PointF =
            getRecordPoint(controlPoint, minX, minY)

        val bezier = Path()
        bezier.moveTo(startPoint.x, startPoint.y)
        bezier.quadTo(
            controlPoint.x,
            controlPoint.y,
            endPoint.x,
            endPoint.y
        )
        // Unlike onDraw, this throws if paint is still null.
        canvas.drawPath(bezier, this.paint!!)

        return bitmap
    }

    /**
     * Shifts a point so the box's minimum corner lands at (padding, padding); with minX 10 and
     * padding 8, x 50 becomes 48, and a coordinate equal to the minimum maps straight to the
     * padding.
     */
    private fun getRecordPoint(srcPoint: PointF, minX: Float, minY: Float): PointF {
        return PointF(if (safeIsEquals(srcPoint.x, minX))
            0f + recordBitmapPadding else
            srcPoint.x - minX + recordBitmapPadding,
            if (safeIsEquals(srcPoint.y, minY))
                0f + recordBitmapPadding else
                srcPoint.y - minY + recordBitmapPadding)
    }

    /**
     * Marks each point with a circle of diameter controlWidth centred on it.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(
            startPoint.x - controlWidth / 2,
            startPoint.y - controlWidth / 2,
            startPoint.x + controlWidth / 2,
            startPoint.y + controlWidth / 2, getPen(4f)
        )
        canvas.drawOval(
            controlPoint.x - controlWidth / 2,
            controlPoint.y - controlWidth / 2,
            controlPoint.x + controlWidth / 2,
            controlPoint.y + controlWidth / 2, getPen(4f)
        )
        canvas.drawOval(
            endPoint.x - controlWidth / 2,
            endPoint.y - controlWidth / 2,
            endPoint.x + controlWidth / 2,
            endPoint.y + controlWidth / 2, getPen(4f)
        )
    }

    /**
     * Offsets are deltas added to the current position; handle 1 is the start, 2 the end and 3 the
     * control point, matching the order onControlChange puts them into actionPoints.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY
        // The area is rebuilt before the invalidate, so the redraw shows a frame that matches the
        // moved point.
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint3(offX: Float, offY: Float) {
        controlPoint.x += offX
        controlPoint.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onControlChange() {
        // Called for its side effect of refreshing centerPoint, which onTouch uses as the pivot.
        getShapeCenterPoint()
        val left =
            min(min(startPoint.x, endPoint.x), controlPoint.x)
        val top =
            min(min(startPoint.y, endPoint.y), controlPoint.y)
        val right =
            max(max(startPoint.x, endPoint.x), controlPoint.x)
        val bottom =
            max(max(startPoint.y, endPoint.y), controlPoint.y)
        // The area is the point box grown by 36 on every side; x from 10 to 90 gives an area from
        // -26 to 126.
        val padding = 36f
        area = RectF(
            left - padding,
            top - padding,
            right + padding,
            bottom + padding
        )
        pointLeftTop.x = area.left
        pointLeftTop.y = area.top
        pointRightTop.x = area.right
        pointRightTop.y = area.top
        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom
        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom
        // The totals are cleared because the points now hold the transformed geometry directly.
        totalTansX = 0f
        totalTansY = 0f
        totalAngle = 0f
        totalScale = 1.0
        // Cleared first so the list keeps exactly three entries in start, end, control order.
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
        actionPoints.add(controlPoint)
    }

    override fun getShapeCenterPoint(): PointF {
        val left =
            min(min(startPoint.x, endPoint.x), controlPoint.x)
        val top =
            min(min(startPoint.y, endPoint.y), controlPoint.y)
        val right =
            max(max(startPoint.x, endPoint.x), controlPoint.x)
        val bottom =
            max(max(startPoint.y, endPoint.y), controlPoint.y)
        // Midpoint of the point box; left 10 and right 90 give 50. It writes into the shared
        // centerPoint and returns that same object.
        centerPoint.x = left + (right - left) / 2
        centerPoint.y = top + (bottom - top) / 2
        return centerPoint
    }

    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        val matrix = Matrix()
        // Because each call pre-concatenates, a point is scaled first, then rotated about the
        // centre, then translated.
        matrix.preTranslate(transX, transY)
        matrix.preRotate(
            angle,
            centerPoint.x,
            centerPoint.y
        )
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // The ratio gives only the scale change since the last call; scale 1.5 after scalePre
            // 1.2 applies 1.25.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            // Storing the current scale keeps the next call from applying the same change a second
            // time.
            scalePre = scale
        }
        // The locals shadow the fields; the copies are mapped and then written back into the
        // existing objects.
        val pointLeftTop = floatArrayOf(
            pointLeftTop.x,
            pointLeftTop.y
        )
        val pointPointRightTop =
            floatArrayOf(pointRightTop.x, pointRightTop.y)
        val pointLeftBottom =
            floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val pointRightBottom =
            floatArrayOf(
                pointRightBottom.x,
                pointRightBottom.y
            )
        val startPoint = floatArrayOf(startPoint.x, startPoint.y)
        val endPoint = floatArrayOf(endPoint.x, endPoint.y)
        val controlPoint =
            floatArrayOf(controlPoint.x, controlPoint.y)

        matrix.mapPoints(pointLeftTop)
        matrix.mapPoints(pointPointRightTop)
        matrix.mapPoints(pointLeftBottom)
        matrix.mapPoints(pointRightBottom)


        matrix.mapPoints(startPoint)
        matrix.mapPoints(endPoint)
        matrix.mapPoints(controlPoint)


        this.pointLeftTop.x = pointLeftTop[0]
        this.pointLeftTop.y = pointLeftTop[1]
        this.pointRightTop.x = pointPointRightTop[0]
        this.pointRightTop.y = pointPointRightTop[1]
        this.pointLeftBottom.x = pointLeftBottom[0]
        this.pointLeftBottom.y = pointLeftBottom[1]
        this.pointRightBottom.x = pointRightBottom[0]
        this.pointRightBottom.y = pointRightBottom[1]

        this.startPoint.x = startPoint[0]
        this.startPoint.y = startPoint[1]

        this.endPoint.x = endPoint[0]
        this.endPoint.y = endPoint[1]

        this.controlPoint.x = controlPoint[0]
        this.controlPoint.y = controlPoint[1]

        // Refilled with the field objects, not the local arrays, so the handles keep tracking the
        // live points.
        actionPoints.clear()
        actionPoints.add(this.startPoint)
        actionPoints.add(this.endPoint)
        actionPoints.add(this.controlPoint)


        parent?.invalidate()
    }

    override fun isEventOnItem(x: Float, y: Float): Boolean {
        // Uses the path from the most recent onDraw, with a 10 unit tolerance.
        val result = isPointNearPath(bezier, x, y, 10f)
        if (result) {
            // A hit refreshes the area and handles before selection uses them.
            onControlChange()
        }
        return result
    }

    private fun isPointNearPath(
        path: Path,
        x: Float,
        y: Float,
        maxDistance: Float
    ): Boolean {
        // The path is measured open, so no closing segment back to the start is counted.
        val pathMeasure = PathMeasure(path, false)
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)
        // Sample the path every unit of length
        var distanceAlong = 0f
        while (distanceAlong < pathMeasure.length) {
            pathMeasure.getPosTan(distanceAlong, pos, tan)
            // Squared distance is compared with the squared limit to avoid a square root; a point
            // 6 and 8 away gives 100, which is not below 100, so it does not count.
            val distance = (pos[0] - x) * (pos[0] - x) + (pos[1] - y) * (pos[1] - y)
            if (distance < maxDistance * maxDistance) {
                return true
            }
            distanceAlong += 1f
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
        // The transform is set, applied once through onTouch, then cleared so later onTouch calls
        // do not apply it again.
        this.transX = tx
        this.transY = ty
        this.angle = angle
        // Multiplying by scalePre makes onTouch's ratio scale / scalePre equal the passed scale;
        // with scalePre 1 and scale 2 it applies 2. This step only takes effect when isAllowScale
        // is set.
        this.scale = scalePre * scale
        this.totalScale = totalScale * scale
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        onTouch()
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }

    override fun isAroundByPath(path: Path): Boolean {
        val selectMovePath =
            parent?.selectMovePath
        // Counts as enclosed when both end points, truncated to ints, lie inside the parent's
        // selection polygon; the control point is not tested, and the path argument only reaches
        // the superclass check.
        if (selectMovePath != null) {
            if (isPointInPolygon(
                    selectMovePath.toTypedArray(),
                    Point(
                        startPoint.x.toInt(), startPoint.y.toInt()
                    )
                ) && isPointInPolygon(
                    selectMovePath.toTypedArray(),
                    Point(
                        endPoint.x.toInt(), endPoint.y.toInt()
                    )
                )
            ) {
                return true
            }
        }
        return super.isAroundByPath(path)
    }


    override fun getItemBean(): PanelItemBean {
        // Most arguments are positional, and end y comes before end x here, so this order must
        // follow the PanelItemBean constructor exactly.
        return PanelItemBean(
            angle,
            area.bottom,
            area.left,
            area.right,
            area.top,
            centerPoint.x,
            centerPoint.y,
            lineColor,
            controlWidth,
            endPoint.y,
            endPoint.x,
            isAllowRotate,
            isAllowScale,
            isCanScale,
            isFillMode,
            isUnderPath,
            layerLevel,
            multiScale,
            pointLeftBottom.x,
            pointLeftBottom.y,
            pointLeftTop.x,
            pointLeftTop.y,
            pointRightBottom.x,
            pointRightBottom.y,
            pointRightTop.x,
            pointRightTop.y,
            scale,
            scalePre,
            showFrames,
            startPoint.x,
            startPoint.y,
            strokeWidth,
            text,
            textColor,
            totalAngle,
            totalScale,
            totalTansX,
            totalTansY,
            transX,
            transY,
            controlPoint_x = controlPoint.x,
            controlPoint_y = controlPoint.y
        )
    }

    override fun initPanelItem(bean: PanelItemBean) {
        // Each missing bean value falls back to zero, false or an empty string.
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
        controlPoint.x = bean.controlPoint_x ?: 0f
        controlPoint.y = bean.controlPoint_y ?: 0f

        // A fresh stroke paint is built from the restored width and colour, which makes onDraw and
        // getRecordBitmap usable again.
        paint = Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeWidth = strokeWidth
            it.color = lineColor
        }
        // The icon bitmaps come from the parent and stay null when there is none.
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap

        // Handle size follows the delete icon's width when that icon exists.
        deleteBitmap?.also {
            actionWidth = it.width.toFloat()
        }
    }

    override fun getItemColor() = lineColor

    override fun setItemColor(value: Int) {
        super.setItemColor(value)
        lineColor = value
        // Also updating paint lets the next draw use the new colour without rebuilding the paint.
        paint?.color = value
    }

    override fun getShapeArea(): ShapeArea {
        // The same box as onControlChange, but without its 36 padding.
        return ShapeArea(
            min(controlPoint.x, min(startPoint.x, endPoint.x)),
            min(controlPoint.y, min(startPoint.y, endPoint.y)),
            max(controlPoint.x, max(startPoint.x, endPoint.x)),
            max(controlPoint.y, max(startPoint.y, endPoint.y))
        )
    }

    override fun getItemType(): String {
        return "Bezier"
    }
}
