/*
 * Draws, hit-tests and edits a ring-shaped sector on a drawing panel. The sector is defined by a
 * centre (ege0), a start edge point whose distance from the centre sets the outer radius (ege1),
 * an end edge point (ege2) and an inner-to-outer radius ratio (innerTimes). onControlChange and
 * onTouch rebuild the padded bounds, the frame corners and the two drag handles from those points.
 * onDraw rebuilds sectorPath, outArea and innerArea, and later hit tests and handle drags read
 * them, so they reflect the last draw. Items are saved through getItemBean and restored through
 * initPanelItem(bean), which then runs the no-argument initPanelItem.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.Log
import kotlin.math.abs
import kotlin.math.sqrt

import site.veldelia.painter.safeIsEquals
import site.veldelia.painter.core.getAngleFromCircleOrigin
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon

/**
 * 扇形类，
 * 内部包含外半径，内径系数
 */
class Sector : PanelItem() {
    //ege0 为圆心，ege1、ege2 为扇形起止边缘点
    var ege0: PointF = PointF(0f, 0f)
    /**
     * coreRadius is measured again as the distance from ege0 to this point in onControlChange,
     * onTouch and getShapeArea, so moving ege1 changes the radius.
     */
    var ege1: PointF = PointF(0f, 0f)
    /**
     * This PointF instance itself is added to actionPoints as the second handle, so writing
     * ege2.x/y also moves that handle.
     */
    var ege2: PointF = PointF(0f, 0f)

    //外半径
    var coreRadius = 100f

    //内半径
    var innerRadius = 100f / 2

    //内半径/外半径
    var innerTimes = 0.5f


    /**
     * Icon shown in fill mode; drawFillModelIcon picks between this and strokeModelBitmap by
     * isFillMode.
     */
    var fillModelBitmap: Bitmap? = null
    var strokeModelBitmap: Bitmap? = null
    val paintTest = Paint()
    /**
     * Reused by every onDraw. In stroke mode, isEventOnItem tests touches against the path from
     * the most recent draw.
     */
    private val sectorPath = Path()
    /**
     * Square bounding the outer circle, filled in onDraw. onActionPoint2 takes the circle centre
     * from it.
     */
    private val outArea = RectF()
    /**
     * Square bounding the inner circle, filled in onDraw. drawActionPoint and onActionPoint1 use
     * its bottom-right corner as the inner-radius handle.
     */
    private val innerArea = RectF()

    /**
     * Needs parent to be set for the icons to load. The 90° rotate button toggles fill mode rather
     * than rotating, and isUnderPath follows the new mode.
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
     * The source rectangle is the top-left actionWidth×actionWidth square of the icon. It is drawn
     * centred on the bottom-left frame corner, and only while frames are shown.
     */
    fun drawFillModelIcon(canvas: Canvas) {
        if (showFrames) {
            val bitmap = when (isFillMode) {
                true -> fillModelBitmap
                false -> strokeModelBitmap
            }


            if (bitmap != null) {
                canvas.drawBitmap(
                    bitmap,
                    Rect(
                        0,
                        0,
                        actionWidth.toInt(),
                        actionWidth.toInt()
                    ),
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
     * Nothing is drawn when paint is null. The ring edges are recomputed here on every draw from
     * ege0, coreRadius and innerRadius.
     */
    override fun onDraw(canvas: Canvas) {
        val currentPaint = paint ?: return

        outArea.left = ege0.x - coreRadius
        outArea.top = ege0.y - coreRadius
        outArea.right = ege0.x + coreRadius
        outArea.bottom = ege0.y + coreRadius

        innerArea.left = (ege0.x - innerRadius)
        innerArea.top = (ege0.y - innerRadius)
        innerArea.right = (ege0.x + innerRadius)
        innerArea.bottom = (ege0.y + innerRadius)


        val startAngle =
            getAngleFromCircleOrigin(ege0.x, ege0.y, ege1.x, ege1.y, "startAngle").toFloat()
        val endAngle =
            getAngleFromCircleOrigin(ege0.x, ege0.y, ege2.x, ege2.y, "endAngle").toFloat()
        // Both branches give a value ≤ 0 whose magnitude is the sweep from start to end taken in
        // the 0..360 range. Example: start 30, end 90 gives -60 (sweep 60); start 300, end 30
        // gives -(360-270) = -90 (sweep 90). Equal angles fall into the else branch and give -360.
        val offsetAngle = when (startAngle < endAngle) {
            true -> startAngle - endAngle
            else -> -(360 - (startAngle - endAngle))
        }


        sectorPath.reset()
        // The outer arc runs from start to end. Since arcTo does not move to the arc start, the
        // next arc is joined by a straight radial line.
        sectorPath.arcTo(outArea, startAngle, abs(offsetAngle))
        // The inner arc runs backwards from end to start, so the outline goes around the ring
        // segment in one direction.
        sectorPath.arcTo(innerArea, endAngle, -abs(offsetAngle))
        // Repeating the outer arc adds the straight line from the inner start point back out to
        // the outer start. Without it, a stroke would lack the start-side radial edge, because the
        // path is never closed.
        sectorPath.arcTo(outArea, startAngle, abs(offsetAngle))







        // The style is set on every draw because the shared paint is left in STROKE whenever
        // frames are drawn.
        when (isFillMode) {
            true -> {
                currentPaint.style = Paint.Style.FILL
            }

            else -> {
                currentPaint.style = Paint.Style.STROKE
            }
        }

        when (isFillMode) {
            true -> {
                // The offscreen layer limits the CLEAR oval below to the pixels of this sector;
                // without it, the oval would also erase whatever lies under the inner circle on
                // the canvas.
                val layerId =
                    canvas.saveLayer(area.left, area.top, area.right, area.bottom, null)
                canvas.drawPath(sectorPath, currentPaint)
                currentPaint.xfermode = xfer
                // CLEAR erases any fill that lands inside the inner circle, leaving only the ring
                // part. xfermode is then reset so later draws with this paint blend normally.
                canvas.drawOval(innerArea, currentPaint)
                currentPaint.xfermode = null
                canvas.restoreToCount(layerId)
            }

            else -> {
                canvas.drawPath(sectorPath, currentPaint)
            }
        }


        if (showFrames) {
            // Outlines the inner circle's bounding square as part of the selection frame.
            canvas.drawRect(innerArea, mFramePaint)
            currentPaint.style = Paint.Style.STROKE
            drawArea(canvas)
            drawDeleteIcon(canvas)
            drawOperationIcon(canvas)
            drawRotateIcon(canvas)
            drawScaleIcon(canvas)
            drawActionPoint(canvas)
            drawFillModelIcon(canvas)
            drawItemRotateIcon(canvas)
        }
    }


    /**
     * Renders the sector into a standalone bitmap whose origin is the top-left of area. It throws
     * if paint is null and changes the paint's style.
     */
    override fun getRecordBitmap(): Bitmap {
        val currentPaint = paint!!
        val left = area.left
        val top = area.top

        val padding = 36f

        // Points are shifted into area-local coordinates. When area was built around ege0 with
        // padding 36, the centre lands at (r+36, r+36), so imgRectF starts at 0,0. Example: r=100
        // gives a 272×272 bitmap with centre (136,136).
        val pointC0 = PointF(ege0.x - left, ege0.y - top)

        val pointC1 = PointF(ege1.x - left, ege1.y - top)

        val pointC2 = PointF(ege2.x - left, ege2.y - top)

        val coreRadius = getDistance(pointC0.x, pointC1.x, pointC0.y, pointC1.y)
        // The ratio is applied to the freshly measured radius, so the ring keeps its proportion
        // even if the stored innerRadius is stale.
        val innerRadius = innerTimes * coreRadius


        val imgRectF = RectF(
            pointC0.x - coreRadius - padding,
            pointC0.y - coreRadius - padding,
            pointC0.x + coreRadius + padding,
            pointC0.y + coreRadius + padding
        )

        val outArea = RectF()
        val innerArea = RectF()

        outArea.left = (pointC0.x - coreRadius)
        outArea.top = (pointC0.y - coreRadius)
        outArea.right = (pointC0.x + coreRadius)
        outArea.bottom = (pointC0.y + coreRadius)

        innerArea.left = (pointC0.x - innerRadius)
        innerArea.top = (pointC0.y - innerRadius)
        innerArea.right = (pointC0.x + innerRadius)
        innerArea.bottom = (pointC0.y + innerRadius)

        var recordBitmap =
            Bitmap.createBitmap(
                imgRectF.width().toInt(),
                imgRectF.height().toInt(),
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(recordBitmap)


        val startAngle =
            getAngleFromCircleOrigin(pointC0.x, pointC0.y, pointC1.x, pointC1.y).toFloat()
        val endAngle =
            getAngleFromCircleOrigin(pointC0.x, pointC0.y, pointC2.x, pointC2.y).toFloat()


        val sectorPath = Path()
        sectorPath.reset()
        // Same sweep rule as onDraw. Example: start 300, end 30 gives a sweep of 90.
        val offsetAngle = when (startAngle < endAngle) {
            true -> startAngle - endAngle
            else -> -(360 - (startAngle - endAngle))
        }
        sectorPath.arcTo(outArea, startAngle, abs(offsetAngle))
        sectorPath.arcTo(innerArea, endAngle, -abs(offsetAngle))
        sectorPath.arcTo(outArea, startAngle, abs(offsetAngle))



        when (isFillMode) {
            true -> {
                currentPaint.style = Paint.Style.FILL
            }

            else -> {
                currentPaint.style = Paint.Style.STROKE
            }
        }

        when (isFillMode) {
            true -> {
                // As in onDraw, the layer keeps the CLEAR oval from erasing anything outside this
                // sector's own drawing.
                val layerId =
                    canvas.saveLayer(imgRectF.left, imgRectF.top, imgRectF.right, imgRectF.bottom, null)
                canvas.drawPath(sectorPath, currentPaint)
                currentPaint.xfermode = xfer
                canvas.drawOval(innerArea, currentPaint)
                currentPaint.xfermode = null
                canvas.restoreToCount(layerId)
            }

            else -> {
                canvas.drawPath(sectorPath, currentPaint)
            }
        }


        return recordBitmap
    }

    /**
     * A coordinate that safeIsEquals treats as equal to the minimum snaps to exactly
     * recordBitmapPadding. Any other coordinate becomes (point - min) + padding. Example: min 50,
     * point 80, padding 10 gives 40.
     */
    private fun getRecordPoint(point: PointF, minX: Float, minY: Float): PointF {

        val x = if (safeIsEquals(point.x, minX)) {
            0f + recordBitmapPadding
        } else {
            (point.x - minX) + recordBitmapPadding
        }
        val y = if (safeIsEquals(point.y, minY)) {
            0f + recordBitmapPadding
        } else {
            (point.y - minY) + recordBitmapPadding
        }
        return PointF(x, y)
    }

    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        // Draws the inner-radius handle at innerArea's bottom-right corner, which is ege0 +
        // innerRadius on both axes. This matches actionPoints[0] as built in onControlChange.
        canvas.drawOval(
            innerArea.right - controlWidth / 2,
            innerArea.bottom - controlWidth / 2,
            innerArea.right + controlWidth / 2,
            innerArea.bottom + controlWidth / 2,
            getPen(4F)
        )

        // Draws the end-edge handle on ege2, which is actionPoints[1].
        canvas.drawOval(
            ege2.x - controlWidth / 2,
            ege2.y - controlWidth / 2,
            ege2.x + controlWidth / 2,
            ege2.y + controlWidth / 2,
            getPen(4F)
        )
    }


    /**
     * Only the horizontal offset is used. The new inner radius is the moved handle's x distance
     * from the centre, clamped to 0..coreRadius. Example: centre x 200, inner right 250,
     * coreRadius 100, offX 30 gives innerRadius 80 and innerTimes 0.8. offX 70 clamps to 100 and
     * gives innerTimes 1.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        var offset = innerArea.right + offX - ege0.x
        innerRadius = when {
            offset <= 0 -> 0f
            offset >= coreRadius -> coreRadius
            else -> offset
        }
        // Storing the ratio matters because onControlChange rebuilds innerRadius as coreRadius *
        // innerTimes.
        innerTimes = innerRadius / coreRadius
        onControlChange()
        parent?.invalidate()
    }

    // 求圆上横坐标为 pointX 的点的纵坐标
    fun calculatePointY(
        radius: Double,
        centerX: Double, centerY: Double,
        pointX: Double, pointY: Double
    ): Double {
        // 代入第一个点的 x 值到圆的方程中求解 y 值
        val xDiff = pointX - centerX
        // Negative when |pointX - centerX| exceeds radius; sqrt then returns NaN.
        val yDiffSquared = radius * radius - xDiff * xDiff
        val yDiff = abs(sqrt(yDiffSquared))

        // 根据 y 值关系计算第一个点的真实 y 值
        Log.i("calculatePointY", ">>> ${pointY}  ${centerY}")
        // When pointY lies above the centre, this returns the upper point on the circle. Example:
        // radius 5, centre (0,0), x 3 gives yDiff 4 and a result of -4.
        return if (centerY <= pointY) centerY else centerY - yDiff
    }

    data class Point(val x: Double, val y: Double)

    /**
     * Projects externalPoint onto the circle along the ray from the centre. Example: centre (0,0),
     * radius 100, point (30,40) gives length 50, unit (0.6,0.8) and result (60,80). A point equal
     * to the centre gives length 0 and NaN coordinates.
     */
    fun findCircleIntersection(
        circleCenter: PointF,
        radius: Double,
        externalPoint: PointF
    ): Point {
        // 计算从圆心到外部点的向量

        val dx = externalPoint.x - circleCenter.x
        val dy = externalPoint.y - circleCenter.y

        // 计算向量的长度
        val length = sqrt((dx * dx + dy * dy).toDouble())

        // 计算单位向量
        val unitX = dx / length
        val unitY = dy / length

        // 计算交点的坐标
        val intersectionX = circleCenter.x + radius * unitX
        val intersectionY = circleCenter.y + radius * unitY

        return Point(intersectionX, intersectionY)
    }

    /**
     * Holds the raw, unsnapped finger position while the end handle is dragged. It is assigned in
     * init because the val has no initializer.
     */
    val downActionPoint:PointF
    init {
        paintTest.isAntiAlias = true
        paintTest.style = Paint.Style.STROKE
        paintTest.strokeWidth = 2f
        paintTest.color = Color.BLUE
        // 0.15 × 255 = 38.25, truncated to an alpha of 38.
        paintTest.alpha = (0.15f * 255).toInt()
        downActionPoint = PointF()
    }



    /**
     * Starts the drag from the current end edge, so later offsets accumulate from there.
     */
    override fun onAction2Down(x: Float, y: Float) {
        super.onAction2Down(x, y)
        downActionPoint.x = ege2.x
        downActionPoint.y = ege2.y
    }


    /**
     * Offsets build up on downActionPoint rather than ege2, so a finger that leaves the allowed
     * range and comes back resumes from its real position.
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        downActionPoint.x += offX
        downActionPoint.y += offY
        val startAngle =
            getAngleFromCircleOrigin(ege0.x, ege0.y, ege1.x, ege1.y, "startAngle").toFloat()
        val endAngle = getAngleFromCircleOrigin(
            ege0.x,
            ege0.y,
            downActionPoint.x,
            downActionPoint.y,
            "endAngle"
        ).toFloat()
        val offsetAngle = when (startAngle < endAngle) {
            true -> startAngle - endAngle
            else -> -(360 - (startAngle - endAngle))
        }
        // ege2 moves only while the sweep from ege1 to the finger is under 180°. Example: start 30
        // with the finger at 120 gives sweep 90 and the handle moves; with the finger at 250 the
        // sweep is 220 and ege2 stays put.
        if (Math.abs(offsetAngle) < 180) {
            // 求出扇形终点边缘点
            val touchPoint1 = findCircleIntersection(
                PointF(outArea.centerX(), outArea.centerY()),
                coreRadius.toDouble(),
                downActionPoint
            )
            // The handle snaps to the outer circle, so the outer radius stays set by ege1.
            ege2.x = touchPoint1.x.toFloat()
            ege2.y = touchPoint1.y.toFloat()
            onControlChange()
            parent?.invalidate()
        }
    }




    override fun onActionPoint3(offX: Float, offY: Float) {
    }


    /**
     * Rebuilds the frame, the totals and the handle list from the three defining points. Example:
     * ege0 (200,200), ege1 (300,200) gives r=100 and area (64,64,336,336).
     */
    override fun onControlChange() {
        val padding = 36f
        // coreRadius is measured again before area is built, so area fits the current radius.
        coreRadius = getDistance(ege0.x, ege1.x, ege0.y, ege1.y)
        area = RectF(
            ege0.x - coreRadius - padding,
            ege0.y - coreRadius - padding,
            ege0.x + coreRadius + padding,
            ege0.y + coreRadius + padding
        )

        pointLeftTop.x = area.left
        pointLeftTop.y = area.top

        pointRightTop.x = area.right
        pointRightTop.y = area.top

        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom

        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom


        // Accumulated transform totals are reset here. onTouch does not reset them.
        totalTansX = 0f
        totalTansY = 0f
        totalAngle = 0f
        totalScale = 1.0
        innerRadius = coreRadius * innerTimes
        // Order matters: index 0 is the inner-radius handle (onActionPoint1) and index 1 is ege2
        // itself (onActionPoint2).
        actionPoints.clear()
        actionPoints.add(PointF(ege0.x + innerRadius, ege0.y + innerRadius))

        actionPoints.add(
            ege2
        )


    }


    /**
     * Writes into the shared centerPoint and returns that same object, which onTouch then rotates
     * and scales around.
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = ege0.x
        centerPoint.y = ege0.y
        return centerPoint
    }





    override fun onTouch() {
        /**
         * 触摸事件导致的变换矩阵
         */
        super.onTouch()
        Log.i("onTouch", ">>> ${transX}  ${transY} ${angle}")


        val touchMatrix = Matrix()


        // Because every step uses pre-, a point is scaled first, then rotated about centerPoint,
        // then translated.
        touchMatrix.preTranslate(transX, transY)
        touchMatrix.preRotate(angle, centerPoint.x, centerPoint.y)



        if (isAllowScale) {
            Log.i("isAllowScale", ">>> ${scale}  ${scalePre} ")
            // Only the change since the last event is applied. Example: scale 1.5 and then 1.8
            // applies ×1.5 first and then ×1.2.
            touchMatrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            // Remembering the applied scale keeps the next event from compounding it again.
            scalePre = scale
        }



        var src1 = floatArrayOf(
            pointLeftTop.x,
            pointLeftTop.y
        )

        var src2 = floatArrayOf(
            pointRightTop.x,
            pointRightTop.y
        )

        var src3 = floatArrayOf(
            pointLeftBottom.x,
            pointLeftBottom.y
        )

        var src4 = floatArrayOf(
            pointRightBottom.x,
            pointRightBottom.y
        )


        var src5 = floatArrayOf(
            ege0.x,
            ege0.y
        )


        var src6 = floatArrayOf(
            ege1.x,
            ege1.y
        )


        var src7 = floatArrayOf(
            ege2.x,
            ege2.y
        )


        // All frame corners and the three defining points move together, so the shape and its
        // frame stay aligned.
        touchMatrix.mapPoints(src1)
        touchMatrix.mapPoints(src2)
        touchMatrix.mapPoints(src3)
        touchMatrix.mapPoints(src4)
        touchMatrix.mapPoints(src5)
        touchMatrix.mapPoints(src6)
        touchMatrix.mapPoints(src7)

        pointLeftTop.x = src1[0]
        pointLeftTop.y = src1[1]

        pointRightTop.x = src2[0]
        pointRightTop.y = src2[1]

        pointLeftBottom.x = src3[0]
        pointLeftBottom.y = src3[1]

        pointRightBottom.x = src4[0]
        pointRightBottom.y = src4[1]

        ege0.x = src5[0]
        ege0.y = src5[1]

        ege1.x = src6[0]
        ege1.y = src6[1]

        ege2.x = src7[0]
        ege2.y = src7[1]

        val padding = 36f
        // As in onControlChange, coreRadius is measured again from the moved points before area is
        // built from it.
        coreRadius = getDistance(ege0.x, ege1.x, ege0.y, ege1.y)
        // area is rebuilt axis-aligned around the moved centre, while the four corner points keep
        // their rotated positions from the matrix.
        area = RectF(
            ege0.x - coreRadius - padding,
            ege0.y - coreRadius - padding,
            ege0.x + coreRadius + padding,
            ege0.y + coreRadius + padding
        )
        // The ratio is kept, so scaling enlarges the inner radius in proportion.
        innerRadius = coreRadius * innerTimes
        actionPoints.clear()
        actionPoints.add(PointF(ege0.x + innerRadius, ege0.y + innerRadius))

        actionPoints.add(
            ege2
        )

        parent?.invalidate()
    }

    /**
     * 是否点中扇形
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {


        // Fill mode tests the filled ring by radius and angle. Stroke mode tests closeness to the
        // outline.
        var isTouch = when (isFillMode) {
            true -> {
                Log.i("isEventOnItem", "1111111111")
                val lineLength = getDistance(x, ege0.x, y, ege0.y)
                if (lineLength > coreRadius) {
                    Log.i("isEventOnItem", "2222222222")
                    //点击位置没有在外圆内
                    false;
                } else {
                    if (lineLength < innerRadius) {
                        Log.i("isEventOnItem", "33333333333")
                        //点击位置在内圆内
                        false;
                    } else {
                        // Angles here use the same helper as onDraw, so a touch is compared in the
                        // same angle convention as the drawn arcs.
                        val angle = getAngleFromCircleOrigin(ege0.x, ege0.y, x, y, "isEventOnItem")
                            .toFloat()

                        val startAngle =
                            getAngleFromCircleOrigin(ege0.x, ege0.y, ege1.x, ege1.y, "startAngle")
                                .toFloat()
                        val endAngle =
                            getAngleFromCircleOrigin(ege0.x, ege0.y, ege2.x, ege2.y, "endAngle")
                                .toFloat()

                        Log.i(
                            "isEventOnItem",
                            "angel:${angle} startAngle:${startAngle} endAngle:${endAngle}"
                        )


                        val offsetAngle = when (startAngle < endAngle) {
                            true -> startAngle - endAngle
                            else -> -(360 - (startAngle - endAngle))
                        }


                        // Gives the distance from the touch angle back to the end angle, taken in
                        // 0..360. It is a hit when this is smaller than the sweep. Example: start
                        // 30, end 90, touch 60 gives 30 < 60, a hit; touch 100 gives 350, a miss.
                        val offsetAngle1 = when (angle < endAngle) {
                            true -> angle - endAngle
                            else -> -(360 - (angle - endAngle))
                        }
                        Log.i(
                            "isEventOnItem",
                            "off: ${abs(offsetAngle1)}" + "  offsetAngle:${abs(offsetAngle)}"
                        )

                        // This returns straight from the method, so the onControlChange call below
                        // runs only for stroke-mode hits.
                        return abs(offsetAngle1) < abs(offsetAngle)
                    }
                }
            }

            false -> {
                // Uses sectorPath from the most recent onDraw with a 10-pixel tolerance.
                isPointNearPath(sectorPath, x, y, 10f)

            }
        }


        Log.i("isEventOnItem", ">>> ${isTouch}")


        if (isTouch) {
            onControlChange()
        }



        return isTouch
    }

    /**
     * Walks the path's first contour in steps of one length unit and returns true at the first
     * sample within the threshold. An empty path has length 0 and returns false. The cost grows
     * with path length.
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, distanceThreshold: Float): Boolean {
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length
        val pathPoint = floatArrayOf(0f, 0f)
        val tangent = floatArrayOf(0f, 0f)

        // 逐点遍历路径上的点
        var distance = 0f
        while (distance < pathLength) {
            pathMeasure.getPosTan(distance, pathPoint, tangent)
            val px = pathPoint[0]
            val py = pathPoint[1]

            // 计算点到目标点的距离
            val distanceToTarget = (px - x) * (px - x) + (py - y) * (py - y)
            // Squared distances are compared, so no square root is needed. A threshold of 10 means
            // a squared distance under 100.
            if (distanceToTarget < distanceThreshold * distanceThreshold) {
                return true
            }

            distance += 1f // 增加距离以逐个点进行遍历
        }

        return false
    }


    /**
     * 根据历史记录回填位置信息
     */
    override fun resetSelectRecordItem(
        transX: Float,
        transY: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        this.transX = transX
        this.transY = transY
        this.angle = angle
        // Multiplying by scalePre makes the scale/scalePre ratio in onTouch equal the recorded
        // scale. Example: scalePre 2 and scale 1.5 sets 3, and the ratio is 1.5.
        this.scale = scale * scalePre
        this.totalScale = totalScale * scale
        centerPoint.x = center.x
        centerPoint.y = center.y
        // Applies the recorded transform once through the normal touch path. The scale part is
        // applied only when isAllowScale is true.
        this.onTouch()


        // The transform fields are cleared afterwards so a later onTouch does not repeat the
        // replayed move.
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }


    //框选时是否在包围盒内，如果在就选中该图元
    override fun isAroundByPath(path: Path): Boolean {

        // Is true only when the centre and both edge points, truncated to ints, all lie inside the
        // parent's selection polygon. With no parent it is null.
        val allInSelectMovePath =
            parent?.selectMovePath?.toTypedArray()?.let {
                isPointInPolygon(
                    it,
                    android.graphics.Point(ege0.x.toInt(), ege0.y.toInt())
                ) &&
                        isPointInPolygon(it, android.graphics.Point(ege1.x.toInt(), ege1.y.toInt())) &&
                        isPointInPolygon(it, android.graphics.Point(ege2.x.toInt(), ege2.y.toInt()))
            }


        return if (allInSelectMovePath == true) {
            true
        } else {
            // Falls back to the base check when any defining point is outside or there is no
            // parent. Only this fallback receives path.
            super.isAroundByPath(path)
        }

    }

    override fun getItemBean(): PanelItemBean {


        // The first arguments are positional and must keep the constructor's order. The two nulls
        // fill the constructor's slots at those positions.
        var panelItemBean = PanelItemBean(
            angle,
            area.bottom,
            area.left,
            area.right,
            area.top,
            centerPoint.x, centerPoint.y,
            lineColor,
            controlWidth,
            null,
            null,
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
            strokeWidth = strokeWidth,
            text = text,
            textColor = textColor,
            totalAngle = totalAngle,
            totalScale = totalScale,
            totalTansX = totalTansX,
            totalTansY = totalTansY,
            transX = transX,
            transY = transY,
            ege0_x = ege0.x,
            ege0_y = ege0.y,
            ege1_x = ege1.x,
            ege1_y = ege1.y,
            ege2_x = ege2.x,
            ege2_y = ege2.y,
            coreRadius = coreRadius,
            innerRadius = innerRadius,
            innerTimes = innerTimes
        )

        return panelItemBean
    }


    /**
     * Null bean fields fall back to 0, false or an empty string. coreRadius, innerRadius and
     * innerTimes are copied as they are.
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
        strokeWidth = bean.strokeWidth ?: 0f
        text = bean.text ?: ""
        textColor = bean.textColor ?: 0
        totalAngle = bean.totalAngle ?: 0f
        totalScale = bean.totalScale ?: 0.0
        totalTansX = bean.totalTansX ?: 0f
        totalTansY = bean.totalTansY ?: 0f
        transX = bean.transX ?: 0f
        transY = bean.transY ?: 0f

        ege0.x = bean.ege0_x ?: 0f
        ege0.y = bean.ege0_y ?: 0f
        ege1.x = bean.ege1_x ?: 0f
        ege1.y = bean.ege1_y ?: 0f
        ege2.x = bean.ege2_x ?: 0f
        ege2.y = bean.ege2_y ?: 0f

        coreRadius = bean.coreRadius
        innerRadius = bean.innerRadius
        innerTimes = bean.innerTimes

        // A fresh stroke paint is built from the restored width and colour, replacing any paint
        // already set.
        var paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = lineColor
        this.paint = paint

        // These need parent to be set before this call. Otherwise the icons stay null.
        deleteBitmap = parent?.getCloseBitmap()
        operationBitmap = parent?.getPenSetBitmap()
        scaleBitmap = parent?.getZoomBitmap()

        // Loads the fill/stroke icons and installs the mode toggle. actionWidth then takes the
        // close icon's width, which drawFillModelIcon uses as the icon size.
        initPanelItem()
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }


    }

    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        // lineColor is kept in step with the paint because getItemColor and getItemBean read
        // lineColor.
        lineColor = color
        paint?.color = color
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    override fun getShapeArea(): ShapeArea {
        // Updates coreRadius as a side effect. The box is the outer circle's bounds without the 36
        // padding used for area.
        coreRadius = getDistance(ege0.x, ege1.x, ege0.y, ege1.y)
        return ShapeArea(
            ege0.x - coreRadius,
            ege0.y - coreRadius,
            ege0.x + coreRadius,
            ege0.y + coreRadius
        )

    }

    override fun getItemType(): String {
        return "Sector"
    }

    /**
     * CLEAR erases the destination pixels where it draws. onDraw and getRecordBitmap use it to cut
     * the inner circle out of the fill.
     */
    private val xfer: Xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

}
