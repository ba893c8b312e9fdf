/*
 * A freely shaped four-cornered item for a drawing panel, whose corners ege0 to ege3 are also its
 * draggable action points. Dragging one corner moves just that point, and then onControlChange
 * rebuilds the padded frame, the frame's corner handles and the actionPoints list. Moving,
 * rotating or scaling the whole item goes through onTouch, which maps the frame corners and the
 * four points through one matrix. onDraw rebuilds the outline every frame, and isFillMode decides
 * both how it is painted and how touches are hit-tested. getItemBean and initPanelItem(bean) save
 * and restore the state, and the icon bitmaps come from parent, so parent must be set before
 * initialising.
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

import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon
import site.veldelia.painter.safeIsEquals

/**
 * actionPoints must hold ege0, ege1, ege2, ege3 in that order, because drawing and getRecordBitmap
 * index entries 0 to 3 directly.
 */
class Trapezoid : PanelItem() {
    /**
     * The icon drawn at the frame's left-bottom corner: fillModelBitmap in fill mode,
     * strokeModelBitmap otherwise.
     */
    var fillModelBitmap: Bitmap? = null
    var strokeModelBitmap: Bitmap? = null
    /**
     * These PointF objects are put into actionPoints by reference, so changing them in place also
     * moves the matching action point.
     */
    var ege0: PointF = PointF(0f, 0f)
    var ege1: PointF = PointF(0f, 0f)
    var ege2: PointF = PointF(0f, 0f)
    var ege3: PointF = PointF(0f, 0f)


    /**
     * Reused and reset on each draw; isPointNearPath hit-tests against whatever outline onDraw
     * built last.
     */
    private val trapezoidPath = Path()


    /**
     * Pulls both mode icons from parent and gives the rotate-90 handle a new job: it switches
     * between fill and stroke, with isUnderPath following the fill flag.
     */
    fun initPanelItem(){
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap = parent?.getStrokeModelBitmap()
        // Toggles between fill and stroke drawing
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    /**
     * The destination is an actionWidth square centred on pointLeftBottom, taking the bitmap's
     * top-left actionWidth square as source. With actionWidth 48 and pointLeftBottom (100,200),
     * the icon covers (76,176) to (124,224).
     */
    fun drawFillModelIcon(canvas: Canvas){
        if (showFrames) {
            val fIcon = if (isFillMode) fillModelBitmap else strokeModelBitmap
            if (fIcon != null) {
                val actDis = actionWidth / 2f
                val iconRect = Rect(0,0, actionWidth.toInt(), actionWidth.toInt())
                val iconRectF = Rect((pointLeftBottom.x - actDis).toInt(), (pointLeftBottom.y - actDis).toInt(),
                    (pointLeftBottom.x + actDis).toInt(), (pointLeftBottom.y + actDis).toInt())
                canvas.drawBitmap(fIcon, iconRect,iconRectF, mFramePaint)
            }
        }
    }



    /**
     * Nothing is drawn while paint is null. The outline goes 0→1→2→3 and back to 0, so the corner
     * order sets the shape and crossing orders give a bow-tie.
     */
    override fun onDraw(canvas: Canvas) {
        paint?.let {paint->
            trapezoidPath.reset()
            trapezoidPath.moveTo(actionPoints[0].x, actionPoints[0].y)
            trapezoidPath.lineTo(actionPoints[1].x, actionPoints[1].y)
            trapezoidPath.lineTo(actionPoints[2].x, actionPoints[2].y)
            trapezoidPath.lineTo(actionPoints[3].x, actionPoints[3].y)
            trapezoidPath.lineTo(actionPoints[0].x, actionPoints[0].y)
            trapezoidPath.close()
            if (isFillMode){
                paint.style = Paint.Style.FILL
            }else{
                paint.style = Paint.Style.STROKE
            }
            canvas.drawPath(trapezoidPath, paint)

            // The style on the shared paint is set back to STROKE before the frame helpers run, so
            // a filled shape does not leave them in fill style.
            if (showFrames) {
                paint.style = Paint.Style.STROKE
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

    /**
     * Draws the shape alone into a bitmap sized to its bounding box plus recordBitmapPadding on
     * each side, with the minimum corner moved to (padding, padding). Example: x 10..110, y
     * 20..70, padding 5 gives a 110×60 bitmap, and point (10,20) lands at (5,5).
     */
    override fun getRecordBitmap(): Bitmap {
        var maxX = actionPoints[0]!!.x
        var maxY = actionPoints[0]!!.y
        var minX = actionPoints[0]!!.x
        var minY = actionPoints[0]!!.y
        actionPoints.forEach {
            if (it.x > maxX) {
                maxX = it.x
            }
            if (it.x < minX) {
                minX = it.x
            }
            if (it.y > maxY) {
                maxY = it.y
            }
            if (it.y < minY) {
                minY = it.y
            }
        }
        val disPoints = ArrayList<PointF>()
        actionPoints.forEach {
            // A coordinate that safeIsEquals matches to the minimum is placed exactly at the
            // padding instead of being computed by subtraction.
            val xEquals = safeIsEquals(it.x, minX)
            val yEquals = safeIsEquals(it.y, minY)
            disPoints.add(
                PointF(
                    if (xEquals) 0f + recordBitmapPadding else (it.x - minX) + recordBitmapPadding,
                    if (yEquals) 0f+recordBitmapPadding else (it.y - minY) + recordBitmapPadding
                )
            )
        }

        // wSize holds the vertical extent and hSize the horizontal one; createBitmap receives them
        // as height and width respectively.
        val wSize = maxY - minY
        val hSize = maxX - minX
        val bitmap = Bitmap.createBitmap((hSize + recordBitmapPadding*2).toInt(), (wSize + recordBitmapPadding*2).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val path = Path()

        path.moveTo(disPoints[0].x, disPoints[0].y)
        path.lineTo(disPoints[1].x, disPoints[1].y)
        path.lineTo(disPoints[2].x, disPoints[2].y)
        path.lineTo(disPoints[3].x, disPoints[3].y)
        path.lineTo(disPoints[0].x, disPoints[0].y)
        path.close()

       // Leaves the shared paint in the current mode's style, just as onDraw does.
       if (isFillMode){
           paint!!.style = Paint.Style.FILL
       }else{
           paint!!.style = Paint.Style.STROKE
       }
        canvas.drawPath(path, paint!!)
        return bitmap
    }

    /**
     * On top of the base handles, draws a circle of diameter controlWidth at each corner with a
     * 4-wide pen.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(ege0.x - controlWidth / 2, ege0.y - controlWidth / 2, ege0.x + controlWidth / 2, ege0.y + controlWidth / 2, getPen(4f))
        canvas.drawOval(ege1.x - controlWidth / 2, ege1.y - controlWidth / 2, ege1.x + controlWidth / 2, ege1.y + controlWidth / 2, getPen(4f))
        canvas.drawOval(ege2.x - controlWidth / 2, ege2.y - controlWidth / 2, ege2.x + controlWidth / 2, ege2.y + controlWidth / 2, getPen(4f))
        canvas.drawOval(ege3.x - controlWidth / 2, ege3.y - controlWidth / 2, ege3.x + controlWidth / 2, ege3.y + controlWidth / 2, getPen(4f))
    }



    /**
     * Action point 1 drags ege0, and points 2 to 4 drag ege1 to ege3. Each adds the offset in
     * place and then rebuilds the frame through onControlChange.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        var oldPoint = PointF(ege0.x, ege0.y)
        ege0.x += offX
        ege0.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint2(offX: Float, offY: Float) {
        var oldPoint = PointF(ege1.x, ege1.y)
        ege1.x += offX
        ege1.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint3(offX: Float, offY: Float) {
        var oldPoint = PointF(ege2.x, ege2.y)
        ege2.x += offX
        ege2.y += offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint4(offX: Float, offY: Float) {
        var oldPoint = PointF(ege3.x, ege3.y)
        ege3.x += offX
        ege3.y += offY
        onControlChange()
        parent?.invalidate()
    }


    /**
     * getShapeCenterPoint also writes this.centerPoint, which mapAreaPoint uses as its pivot. The
     * frame is the corner bounding box widened by 36 on every side, so corners spanning x 100..300
     * give area.left 64 and area.right 336. mapAreaPoint runs while the totals still hold their
     * earlier values, and only afterwards are they cleared.
     */
    override fun onControlChange() {
        var pathCenterPoint = getShapeCenterPoint()
        val shapeArea = getShapeArea()
        area.left = shapeArea.minX - 32-4
        area.top = shapeArea.minY - 32-4
        area.right = shapeArea.maxX + 32+4
        area.bottom = shapeArea.maxY + 32+4
        mapAreaPoint()
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)
        actionPoints.add(ege3)
    }

    /**
     * The centre of the corners' bounding box, not their average: x 100..300 and y 50..150 give
     * (200,100). It returns the shared centerPoint object itself, so later updates show through
     * any reference the caller keeps.
     */
    override fun getShapeCenterPoint(): PointF {
        var minX = Math.min(Math.min(Math.min(ege0.x, ege1.x), ege2.x), ege3.x)
        var minY = Math.min(Math.min(Math.min(ege0.y, ege1.y), ege2.y), ege3.y)
        var maxX = Math.max(Math.max(Math.max(ege0.x, ege1.x), ege2.x), ege3.x)
        var maxY = Math.max(Math.max(Math.max(ege0.y, ege1.y), ege2.y), ege3.y)
        var centerPoint = PointF(minX + (maxX - minX) / 2f, minY + (maxY - minY) / 2f)
        this.centerPoint.x = centerPoint.x
        this.centerPoint.y = centerPoint.y
        return this.centerPoint
    }

    /**
     * Resets the four frame corners to the axis-aligned area, then maps them. Because every step
     * is pre-concatenated, a point is scaled first, then rotated by totalAngle about centerPoint,
     * then translated by totalTansX/Y.
     */
    private fun mapAreaPoint(){
        pointLeftTop.x = area.left
        pointLeftTop.y = area.top
        pointRightTop.x = area.right
        pointRightTop.y = area.top
        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom
        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom

        var matrix = Matrix()
        matrix.preTranslate(totalTansX, totalTansY)
        matrix.preRotate(totalAngle, centerPoint.x, centerPoint.y)

        if (isAllowScale) {
            matrix.preScale(totalScale.toFloat(), totalScale.toFloat(), centerPoint.x, centerPoint.y)
        }
        Log.i("isAllowScale", ">>> " + totalTansX + "  " + totalAngle + " " + totalScale)
        var leftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        var rightTop = floatArrayOf(pointRightTop.x, pointRightTop.y)
        var leftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        var rightBottom = floatArrayOf(pointRightBottom.x,  pointRightBottom.y)

        matrix.mapPoints(leftTop)
        matrix.mapPoints(rightTop)
        matrix.mapPoints(leftBottom)
        matrix.mapPoints(rightBottom)



        pointLeftTop.x = leftTop[0]
        pointLeftTop.y = leftTop[1]
        pointRightTop.x = rightTop[0]
        pointRightTop.y = rightTop[1]
        pointLeftBottom.x = leftBottom[0]
        pointLeftBottom.y = leftBottom[1]
        pointRightBottom.x = rightBottom[0]
        pointRightBottom.y = rightBottom[1]

    }

    /**
     * Applies one incremental step: translation, angle, and the scale ratio since the previous
     * call. Because scalePre is then set to scale, a gesture going 1.0→1.2→1.5 applies factors 1.2
     * and then 1.25. Frame corners and shape corners share one matrix, so they stay aligned.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> " + transX + "  " + transY + " " + angle)
        var matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)

        if (isAllowScale) {
            Log.i("isAllowScale", ">>> " + scale + "  " + scalePre + " ")
            matrix.preScale((scale / scalePre).toFloat(), (scale / scalePre).toFloat(), centerPoint.x, centerPoint.y)
            scalePre = scale
        }
        var leftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        var rightTop = floatArrayOf(pointRightTop.x, pointRightTop.y)
        var leftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        var rightBottom = floatArrayOf(pointRightBottom.x,  pointRightBottom.y)

        var ege0Op = floatArrayOf(ege0.x, ege0.y)
        var ege1Op = floatArrayOf(ege1.x, ege1.y)
        var ege2Op = floatArrayOf(ege2.x, ege2.y)
        var ege3Op = floatArrayOf(ege3.x, ege3.y)


        matrix.mapPoints(leftTop)
        matrix.mapPoints(rightTop)
        matrix.mapPoints(leftBottom)
        matrix.mapPoints(rightBottom)
        matrix.mapPoints(ege0Op)
        matrix.mapPoints(ege1Op)
        matrix.mapPoints(ege2Op)
        matrix.mapPoints(ege3Op)

        pointLeftTop.x = leftTop[0]
        pointLeftTop.y = leftTop[1]
        pointRightTop.x = rightTop[0]
        pointRightTop.y = rightTop[1]
        pointLeftBottom.x = leftBottom[0]
        pointLeftBottom.y = leftBottom[1]
        pointRightBottom.x = rightBottom[0]
        pointRightBottom.y = rightBottom[1]
        ege0.x = ege0Op[0]
        ege0.y = ege0Op[1]
        ege1.x = ege1Op[0]
        ege1.y = ege1Op[1]
        ege2.x = ege2Op[0]
        ege2.y = ege2Op[1]
        ege3.x = ege3Op[0]
        ege3.y = ege3Op[1]
        // Refilled with the same corner objects, keeping the 0 to 3 order the drawing code needs.
        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)
        actionPoints.add(ege3)
        parent?.invalidate()
    }

    /**
     * In fill mode, the corners are truncated to integer points and tested as a polygon. In stroke
     * mode, only a touch within 10 units of the outline counts. A hit refreshes the frame through
     * onControlChange.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val result = if (isFillMode) {
            val ege0 = Point(ege0.x.toInt(), ege0.y.toInt())
            val ege1 = Point(ege1.x.toInt(), ege1.y.toInt())
            val ege2 = Point(ege2.x.toInt(), ege2.y.toInt())
            val ege3 = Point(ege3.x.toInt(), ege3.y.toInt())
            val pointArray = arrayOf(ege0, ege1, ege2, ege3)
            isPointInPolygon(
                pointArray,
                Point(x.toInt(), y.toInt())
            )
        } else {
            this.isPointNearPath(trapezoidPath, x, y, 10f)
        }
        if (result) {
            this.onControlChange()
        }

        return result
    }

    /**
     * Replays one group transform on this item. Setting scale to scale*scalePre makes onTouch's
     * ratio equal the given factor: with scalePre 1.0 and scale 2, the item doubles. totalAngle
     * accumulates the angle. Afterwards the per-step fields go back to identity so the next
     * gesture starts clean.
     */
    override fun resetSelectRecordItem(tx: Float, ty: Float, angle: Float, scale: Double, center: PointF) {
        this.transX = tx
        this.transY = ty
        this.angle = angle
        this.totalAngle += angle
        this.scale = scale * this.scalePre
        this.centerPoint.x= center.x
        this.centerPoint.y = center.y
        this.totalTansX = 0f
        this.totalTansY = 0f
        this.onTouch()
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
    }


    /**
     * Walks the path in steps of one unit and returns at the first sample whose squared distance
     * is strictly below threshold²; with threshold 10, (6,7) away counts (85<100) but (6,8) does
     * not (100). The cost grows with path length.
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        val pathMeasure = PathMeasure(path, false)
        val length = pathMeasure.length
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)
        var distance = 0f

        while (distance < length) {
            pathMeasure.getPosTan(distance, pos, tan)
            val dx = pos[0] - x
            val dy = pos[1] - y
            if (dx * dx + dy * dy < threshold * threshold) {
                return true
            }
            distance += 1
        }

        return false
    }


    /**
     * Counts as enclosed when all four corners lie inside the parent's selectMovePath polygon.
     * Otherwise the decision falls to the superclass, which is the only place the path argument is
     * used.
     */
    override fun isAroundByPath(path: Path): Boolean {
        val selectMovePath = parent?.selectMovePath
        if (selectMovePath!= null){
            val isAroundByRegPath = isPointInPolygon(selectMovePath.toTypedArray(), Point(this.ege0.x.toInt(), this.ege0.y.toInt()))
                    && isPointInPolygon(selectMovePath.toTypedArray(), Point(this.ege1.x.toInt(), this.ege1.y.toInt()))
                    && isPointInPolygon(selectMovePath.toTypedArray(), Point(this.ege2.x.toInt(), this.ege2.y.toInt()))
                    && isPointInPolygon(selectMovePath.toTypedArray(), Point(this.ege3.x.toInt(), this.ege3.y.toInt()))
            if (isAroundByRegPath){
                return true
            }
        }
        return super.isAroundByPath(path)
    }

    /**
     * A flat snapshot of transform, frame and style fields plus the four corners. The paint and
     * the bitmaps are rebuilt on restore, not stored.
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
            ege3_x = ege3.x,
            ege3_y = ege3.y
        )
    }

    /**
     * Null fields fall back to 0, false or an empty string, so a bean without corners restores all
     * four at the origin. actionPoints is rebuilt from the restored corners, and a fresh stroke
     * paint comes from strokeWidth and lineColor.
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
        ege3.x = bean.ege3_x ?: 0f
        ege3.y = bean.ege3_y ?: 0f
        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)
        actionPoints.add(ege3)


        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = strokeWidth
        paint!!.color = lineColor
        deleteBitmap = parent?.getCloseBitmap()
        operationBitmap = parent?.getPenSetBitmap()

        // Runs after paint exists and fetches the mode icons, so parent must already be attached
        // here, as it must be for the other bitmaps.
        initPanelItem()

        scaleBitmap = parent?.getZoomBitmap()
        // Handle size follows the delete icon's width. If there is no delete icon, actionWidth
        // keeps its earlier value.
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    /**
     * Updates both lineColor, which getItemBean saves, and the live paint, so the change shows on
     * the next draw and survives a save.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        this.lineColor = color
        this.paint?.color = color

    }

    override fun getItemColor(): Int {
        return this.lineColor
    }

    /**
     * The unpadded corner bounding box; onControlChange adds the 36-unit margin itself.
     */
    override fun getShapeArea(): ShapeArea {
        var minX = Math.min(Math.min(ege0.x, ege1.x), Math.min(ege2.x, ege3.x))
        var minY = Math.min(Math.min(ege0.y, ege1.y), Math.min(ege2.y, ege3.y))
        var maxX = Math.max(Math.max(ege0.x, ege1.x), Math.max(ege2.x, ege3.x))
        var maxY = Math.max(Math.max(ege0.y, ege1.y), Math.max(ege2.y, ege3.y))
        return ShapeArea(minX, minY, maxX, maxY)
    }
    override fun getItemType(): String {
        return "Trapezoid"
    }


    override fun onZoomUp() {
    }
}
