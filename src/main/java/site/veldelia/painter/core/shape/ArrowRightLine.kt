/*
 * Draws a straight line that ends in an arrowhead as an editable panel item. It also hit-tests,
 * transforms, snapshots to a bitmap and serialises that item. The whole geometry is the two
 * mutable points startPoint and endPoint. onControlChange derives the padded selection area, its
 * four corner points and the action points from them, and clears the accumulated totals. onTouch
 * maps corners and endpoints through a matrix built from the inherited translate, rotate and scale
 * fields. resetSelectRecordItem feeds a one-off transform through onTouch and then zeroes those
 * fields. getItemBean and initPanelItem copy the same field set out to and back from a
 * PanelItemBean, and initPanelItem also rebuilds the stroke paint and icon bitmaps from parent.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import kotlin.math.abs
import kotlin.math.sqrt

import site.veldelia.painter.core.isPointInPolygon

class ArrowRightLine : PanelItem() {
    /**
     * actionPoints holds these same PointF objects, so the in-place edits made by the drag
     * handlers and onTouch show up there without copying.
     */
    var startPoint = PointF(0f, 0f)
    var endPoint = PointF(0f, 0f)

    /**
     * Nothing at all is drawn while paint is null; the frame, icons and endpoint handles appear
     * only when showFrames is set.
     */
    override fun onDraw(canvas: Canvas) {
        if (paint != null) {
            drawArrowLine(paint!!, canvas, startPoint.x, startPoint.y, endPoint.x, endPoint.y)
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


    /**
     * Renders the arrow alone into a bitmap sized to the line's bounding box plus
     * recordBitmapPadding on every side. Example with start (100,50), end (40,80) and padding 10:
     * the bitmap is 80 by 50. Since start.x is larger, end.x becomes 10 and start.x becomes 70.
     * Since start.y is smaller, start.y becomes 10 and end.y becomes 40.
     */
    override fun getRecordBitmap(): Bitmap {

        val bitmap = Bitmap.createBitmap((Math.abs(startPoint.x - endPoint.x) + recordBitmapPadding * 2).toInt(), (Math.abs(startPoint.y - endPoint.y) + recordBitmapPadding * 2).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val recordStartPoint = PointF(0f, 0f)
        val recordEndPoint = PointF(0f, 0f)

        // Each axis is handled on its own, so the arrow keeps its direction while the smaller
        // coordinate lands at the padding.
        if (startPoint.x < endPoint.x) {
            recordStartPoint.x = 0f + recordBitmapPadding
            recordEndPoint.x = endPoint.x - startPoint.x + recordBitmapPadding
        } else {
            recordEndPoint.x = 0f + recordBitmapPadding
            recordStartPoint.x = startPoint.x - endPoint.x + recordBitmapPadding
        }

        if (startPoint.y < endPoint.y) {
            recordStartPoint.y = 0f + recordBitmapPadding
            recordEndPoint.y = endPoint.y - startPoint.y + recordBitmapPadding
        } else {
            recordEndPoint.y = 0f + recordBitmapPadding
            recordStartPoint.y = startPoint.y - endPoint.y + recordBitmapPadding
        }

        drawArrowLine(paint!!, canvas, recordStartPoint.x, recordStartPoint.y, recordEndPoint.x, recordEndPoint.y)

        return bitmap
    }

    /**
     * Adds a circle of diameter controlWidth with a 4-pixel pen at each endpoint, on top of
     * whatever the base class draws.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(startPoint.x - controlWidth / 2, startPoint.y - controlWidth / 2, startPoint.x + controlWidth / 2, startPoint.y + controlWidth / 2, getPen(4f))
        canvas.drawOval(endPoint.x - controlWidth / 2, endPoint.y - controlWidth / 2, endPoint.x + controlWidth / 2, endPoint.y + controlWidth / 2, getPen(4f))
    }

    /**
     * Action point 1 drags the start by the offset; onControlChange must run before invalidate so
     * the frame is redrawn around the new geometry.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Picks min x, min y, max x and max y independently from the two points and pads each by 36.
     * Example with start (10,80) and end (50,20): left -26, top -16, right 86, bottom 116. It also
     * resets totalTansX, totalTansY, totalAngle and totalScale, then refills actionPoints with
     * start first and end second.
     */
    override fun onControlChange() {
        val tempPoint = if (startPoint.x < endPoint.x) startPoint else endPoint
        val tempPoint2 = if (startPoint.y < endPoint.y) startPoint else endPoint
        val tempPoint3 = if (startPoint.x < endPoint.x) endPoint else startPoint
        val tempPoint4 = if (startPoint.y < endPoint.y) endPoint else startPoint

        val offset = 36

        area = RectF(tempPoint.x - offset, tempPoint2.y - offset, tempPoint3.x + offset, tempPoint4.y + offset)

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
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
    }


    /**
     * cellWidth is how far the arrowhead's base sits back from the tip b, and verticalOffset is
     * half the base width. Example with a=(0,0) and b=(100,0): d=100 and the base midpoint is
     * (76,0). The perpendicular offset is (0,13.5), so the head is (76,-13.5), (100,0), (76,13.5).
     */
    private fun drawArrowLine(arrowPaint: Paint, canvas: Canvas, ax: Float, ay: Float, bx: Float, by: Float) {
        //箭头长度
        val cellWidth = 24F
        //垂直偏移
        val verticalOffset = 13.5F
        //线段长度
        val d = sqrt(((bx - ax) * (bx - ax) + (by - ay) * (by - ay)).toDouble()).toFloat()
        //箭头底边中点
        val x = bx + (ax - bx) * (cellWidth / d)
        val y = by + (ay - by) * (cellWidth / d)

        val verticalOffsetY = (by - ay) * (verticalOffset / d)
        val verticalOffsetX = (bx - ax) * (verticalOffset / d)

        // The shaft stops halfway between the tip and the base midpoint, 88 in the example above,
        // so it ends inside the head instead of poking through the tip.
        canvas.drawLine(ax, ay, (bx + x) / 2, (by + y) / 2, paint!!)

        //绘制箭头三角形
        val path = Path()
        // The three-point path is left open; with the STROKE paint built in initPanelItem it shows
        // as the two slanted sides meeting at the tip.
        path.moveTo(x + verticalOffsetY, y - verticalOffsetX)
        path.lineTo(bx, by)
        path.lineTo(x - verticalOffsetY, y + verticalOffsetX)
        canvas.drawPath(path, arrowPaint)
    }

    /**
     * Writes the segment midpoint into the shared centerPoint, which onTouch uses as its rotate
     * and scale pivot.
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2
        return centerPoint
    }


    /**
     * A hit also runs onControlChange, so merely touching the line recomputes its area and clears
     * the accumulated totals.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val result = isPointOnLine(startPoint, endPoint, PointF(x, y))
        if (result) {
            onControlChange()
        }
        return result
    }

    /**
     * Accepts a point within 10 pixels of the infinite line through the two endpoints, using the
     * cross product divided by the segment length. It then checks that the point lies inside the
     * segment's bounding box.
     */
    private fun isPointOnLine(startPoint: PointF, endPoint: PointF, eventPoint: PointF): Boolean {
        val shortDistance = 10

        // 点到直线的距离
        val dis = abs((eventPoint.x - startPoint.x) * (endPoint.y - startPoint.y) - (eventPoint.y - startPoint.y) * (endPoint.x - startPoint.x)) / sqrt((endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y))

        if (dis > shortDistance) {
            return false
        }

        // 触摸点是否在线段的包围范围内
        val inRange = eventPoint.x >= Math.min(startPoint.x, endPoint.x)
        if (inRange) {
            Log.i("isPointOnLine", "555555555555")
        }
        val inRangeX = eventPoint.x <= Math.max(startPoint.x, endPoint.x)
        if (inRangeX) {
            Log.i("isPointOnLine", "44444444444444")
        }
        val inRangeX2 = eventPoint.y >= Math.min(startPoint.y, endPoint.y)
        if (inRangeX2) {
            Log.i("isPointOnLine", "3333333333333333")
        }
        val inRangeX3 = eventPoint.y <= Math.max(startPoint.y, endPoint.y)
        if (inRangeX3) {
            Log.i("isPointOnLine", "222222222222222")
        }

        // A nearly vertical or nearly horizontal box (span of 20 or less) is too thin, so only the
        // long axis is checked. Example with start (0,0), end (100,5) and touch (50,8): the
        // distance is about 5.5 and x is in range, so the result is true although y=8 is above 5.
        // The vertical branch is tested first, so a segment short on both axes only gets its y
        // range checked.
        if (Math.abs(startPoint.x - endPoint.x) <= 20) {
            //垂直线
            return inRangeX2 && inRangeX3
        } else if (Math.abs(startPoint.y - endPoint.y) <= 20) {
            //水平线
            return inRange && inRangeX
        }

        return inRange && inRangeX && inRangeX2 && inRangeX3
    }

    /**
     * Because every step is pre-concatenated, a mapped point is scaled first, then rotated about
     * centerPoint, then translated. The scale factor is scale/scalePre, and scalePre is then set
     * to scale so repeated calls apply only the increment. Example: scale 1.5 after scalePre 1.2
     * applies 1.25. The four corners and both endpoints are mapped, but area itself is not
     * recomputed here.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        val matrix = Matrix()
        matrix.apply {
            preTranslate(transX, transY)
            preRotate(angle, centerPoint.x, centerPoint.y)
            if (isAllowScale) {
                Log.i("isAllowScale", ">>> $scale  $scalePre ")
                preScale((scale / scalePre).toFloat(), (scale / scalePre).toFloat(), centerPoint.x, centerPoint.y)
                scalePre = scale
            }
        }

        val point1 = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val point2 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val point3 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val point4 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val point5 = floatArrayOf(startPoint.x, startPoint.y)
        val point6 = floatArrayOf(endPoint.x, endPoint.y)

        // mapPoints overwrites each two-element array in place with its transformed coordinates.
        matrix.mapPoints(point1)
        matrix.mapPoints(point2)
        matrix.mapPoints(point3)
        matrix.mapPoints(point4)
        matrix.mapPoints(point5)
        matrix.mapPoints(point6)

        pointLeftTop.x = point1[0]
        pointLeftTop.y = point1[1]
        pointRightTop.x = point2[0]
        pointRightTop.y = point2[1]
        pointLeftBottom.x = point3[0]
        pointLeftBottom.y = point3[1]
        pointRightBottom.x = point4[0]
        pointRightBottom.y = point4[1]
        startPoint.x = point5[0]
        startPoint.y = point5[1]
        endPoint.x = point6[0]
        endPoint.y = point6[1]

        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
        parent?.invalidate()
    }

    /**
     * Applies one transform by loading it into the live fields, running onTouch, then zeroing them
     * so later onTouch calls do not reapply it. Setting scale to scalePre times the factor makes
     * onTouch's ratio equal exactly the passed scale. Example: scalePre 1.0 with a factor of 2
     * gives scale 2, and the item is scaled by 2, but only if isAllowScale is set.
     */
    override fun resetSelectRecordItem(tx: Float, ty: Float, angle: Float, scale: Double, center: PointF) {
        this.transX = tx
        this.transY = ty
        this.angle = angle
        this.scale = scalePre * scale
        this.totalScale *= scale
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        this.onTouch()
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }

    /**
     * Counts as enclosed when both endpoints, truncated to whole pixels, fall inside the parent's
     * selectMovePath polygon. Otherwise the base class decides with the given path.
     */
    override fun isAroundByPath(path: Path): Boolean {
        val selectMovePath = parent?.selectMovePath
        if (selectMovePath != null) {
            if (isPointInPolygon(selectMovePath.toTypedArray(), Point(startPoint.x.toInt(), startPoint.y.toInt()))) {
                if (isPointInPolygon(selectMovePath.toTypedArray(), Point(endPoint.x.toInt(), endPoint.y.toInt()))) {
                    return true
                }
            }
        }

        return super.isAroundByPath(path)
    }

    /**
     * Snapshots every persisted field, including the derived area and corners, so a restore does
     * not need to rerun onControlChange.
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
                end_y = endPoint.y,
                end_x = endPoint.x,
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
                transY = transY
        )
    }

    /**
     * Each null bean field falls back to 0, false or an empty string; note that scale and scalePre
     * then become 0.0 rather than 1.0.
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
        this.endPoint.y = bean.end_y ?: 0f
        this.endPoint.x = bean.end_x ?: 0f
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
        this.startPoint.x = bean.start_x ?: 0f
        this.startPoint.y = bean.start_y ?: 0f
        this.strokeWidth = bean.strokeWidth ?: 0f
        this.text = bean.text ?: ""
        this.textColor = bean.textColor ?: 0
        this.totalAngle = bean.totalAngle ?: 0f
        this.totalScale = bean.totalScale ?: 0.0
        this.totalTansX = bean.totalTansX ?: 0f
        this.totalTansY = bean.totalTansY ?: 0f
        this.transX = bean.transX ?: 0f
        this.transY = bean.transY ?: 0f


        // The paint is not stored in the bean, so it is rebuilt here as an anti-aliased stroke
        // from the restored strokeWidth and lineColor.
        val widgetPaint = Paint()
        widgetPaint.isAntiAlias = true
        widgetPaint.style = Paint.Style.STROKE
        widgetPaint.strokeWidth = strokeWidth
        widgetPaint.color = lineColor
        paint = widgetPaint

        //从父视图获取操作图标
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // actionWidth follows the delete icon's width only when the parent supplied that bitmap;
        // otherwise it keeps its current value.
        if (deleteBitmap != null) {
            actionWidth = deleteBitmap!!.width.toFloat()
        }
    }

    override fun getItemType(): String {
        return "ArrowRightLine"
    }

    /**
     * Updates both lineColor, which getItemBean persists, and the live paint, so the new color
     * shows on the next draw without a restore.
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
     * Returns the tight bounding box of the two endpoints, without the 36-pixel padding that
     * onControlChange adds to area.
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(
                minX = Math.min(startPoint.x, endPoint.x),
                minY = Math.min(startPoint.y, endPoint.y),
                maxX = Math.max(startPoint.x, endPoint.x),
                maxY = Math.max(startPoint.y, endPoint.y)
        )
    }

    companion object
}
