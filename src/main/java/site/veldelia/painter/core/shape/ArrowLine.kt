/*
 * Draws a straight line with an arrowhead at both ends between two mutable points, and handles its
 * selection frame, dragging and transforms on the drawing panel. onControlChange rebuilds the
 * bounding area, its four corners and the action-point list from the two endpoints. onTouch maps
 * the corners and endpoints in place through a translate, rotate and scale matrix, so the endpoint
 * coordinates themselves carry every transform. getItemBean and initPanelItem save and restore the
 * full state, and initPanelItem rebuilds the paint from the restored stroke width and color.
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
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.isPointInPolygon

class ArrowLine:PanelItem() {
    /**
     * onControlChange and onTouch put these same instances into actionPoints, and every method
     * here changes their x and y in place rather than reassigning them.
     */
    var startPoint = PointF(0f, 0f)
    var endPoint = PointF(0f, 0f)

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn while paint is null; each drawArrowLine call puts a head at its second
        // point, so swapping the ends gives heads at both.
        paint?.let { paint ->
            drawArrowLine(paint, canvas, startPoint.x, startPoint.y, endPoint.x, endPoint.y)
            drawArrowLine(paint, canvas, endPoint.x, endPoint.y, startPoint.x, startPoint.y)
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
     * Bitmap is the endpoints' bounding box plus recordBitmapPadding on every side, and paint must
     * be set or the !! throws; e.g. start (100,50), end (40,200), padding 10 gives an 80x170
     * bitmap with end.x=10, start.x=70, start.y=10, end.y=160.
     */
    override fun getRecordBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap((Math.abs( startPoint.x-endPoint.x) + recordBitmapPadding * 2).toInt(),
            (Math.abs( startPoint.y-endPoint.y) + recordBitmapPadding * 2).toInt(),Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(bitmap)
        // These locals shadow the fields; the this. prefix below reads the real endpoints.
        val startPoint = PointF(0f, 0f)
        val endPoint= PointF(0f, 0f)
        if (this.startPoint.x<this.endPoint.x){
            startPoint.x = 0f+ recordBitmapPadding
            endPoint.x = this.endPoint.x - this.startPoint.x + recordBitmapPadding
        }else{
            endPoint.x = 0f+ recordBitmapPadding
            startPoint.x = this.startPoint.x - this.endPoint.x + recordBitmapPadding
        }
        if (this.startPoint.y<this.endPoint.y){
            startPoint.y = 0f+ recordBitmapPadding
            endPoint.y = this.endPoint.y - this.startPoint.y + recordBitmapPadding
        }else{
            endPoint.y = 0f+ recordBitmapPadding
            startPoint.y = this.startPoint.y - this.endPoint.y + recordBitmapPadding
        }
        drawArrowLine(paint!!, mCanvas, startPoint.x,startPoint.y,endPoint.x,endPoint.y)
        drawArrowLine(paint!!, mCanvas, endPoint.x,endPoint.y,startPoint.x,startPoint.y)
        return bitmap
    }


    /**
     * Adds a controlWidth-wide circle on each endpoint after the base handles.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(startPoint.x - controlWidth / 2f, startPoint.y-controlWidth / 2f, startPoint.x+controlWidth / 2f, startPoint.y+controlWidth / 2f,getPen(4f))
        canvas.drawOval(endPoint.x - controlWidth / 2f, endPoint.y-controlWidth / 2f, endPoint.x+controlWidth / 2f, endPoint.y+controlWidth / 2f,getPen(4f))
    }

    /**
     * Drags the start point; refitting the area before redraw keeps the frame around the moved
     * end.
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
     * Area is the endpoints' box grown by 36 on each side; e.g. start (10,80), end (50,20) gives
     * left -26, top -16, right 86, bottom 116.
     */
    override fun onControlChange() {
        area = RectF(
                if (startPoint.x < endPoint.x) startPoint.x - 36f  else endPoint.x - 36f,
                if (startPoint.y < endPoint.y) startPoint.y - 36f else endPoint.y - 36f,
                if (startPoint.x < endPoint.x) endPoint.x + 36f  else startPoint.x + 36f,
                if (startPoint.y < endPoint.y) endPoint.y + 36f  else startPoint.y + 36f,
            )
        pointLeftTop.x = area.left
        pointLeftTop.y = area.top
        pointRightTop.x = area.right
        pointRightTop.y = area.top
        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom
        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom
        // Totals go back to identity because the frame is rebuilt axis-aligned from endpoints that
        // already hold all past transforms.
        this.totalScale = 1.0
        this.totalTansX =  0.0f
        this.totalTansY =  0.0f
        this.totalAngle =  0.0f
        // Order is start then end, matching the two action-point handlers.
        this.actionPoints.clear()
        this.actionPoints.add(this.startPoint)
        this.actionPoints.add(this.endPoint)

    }

    /**
     * (dx, dy) is a 24-unit vector along the line, (minx, miny) the head's base 24 units back from
     * the tip, and the wings sit 13.5 units off it perpendicularly; e.g. (0,0) to (100,0) gives
     * base (76,0), wings (76,-13.5) and (76,13.5), shaft ending at (88,0).
     */
    private fun drawArrowLine(
            arrowPaint: Paint,
        canvas: Canvas,
        X1:Float, Y1:Float,
        X2:Float, Y2:Float
    ){
        val Length = 24f //箭头沿线方向的长度
        val len =
            Math.sqrt(((X2 - X1) * (X2 - X1) + (Y2 - Y1) * (Y2 - Y1)).toDouble())
                .toFloat()
        val dx = Length * (X2 - X1) / len
        val dy = Length * (Y2 - Y1) / len

        val minx = X2 - dx
        val miny = Y2 - dy
        // The shaft stops halfway between the head's base and tip, so it meets the wings without
        // poking past the tip.
        canvas.drawLine(X1, Y1, (minx + X2) / 2, (miny + Y2) / 2, paint!!)
        // The path is left open, so with a stroke paint it draws as two strokes meeting at the
        // tip.
        val path = Path()
        path.moveTo(
            minx + (13.5f / Length) * dy,
            miny - (13.5f / Length) * dx
        )
        path.lineTo(X2, Y2) //顶点,箭头顶点的位置是目标点的位置
        path.lineTo(
            minx - (13.5f / Length) * dy,
            miny + (13.5f / Length) * dx
        )
        canvas.drawPath(path, arrowPaint)
    }

    /**
     * Writes the midpoint into the shared centerPoint, which onTouch then uses as its pivot; e.g.
     * (0,0) and (10,20) give (5,10).
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = this.startPoint.x+(endPoint.x-startPoint.x)/2f
        centerPoint.y = this.startPoint.y+(endPoint.y-startPoint.y)/2f
        return centerPoint
    }

    /**
     * A hit also calls onControlChange, so hit testing refits the area and action points as a side
     * effect.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val pointOnLine = isPointOnLine(startPoint, endPoint, PointF(x, y))
        if (pointOnLine){
            onControlChange()
        }
        return pointOnLine
    }


    /**
     * p is the absolute cross product of (point minus start) and (end minus start); dividing by
     * the segment length gives the distance to the infinite line, and over 10 is a miss.
     */
    private fun isPointOnLine(
        startPoint: PointF, endPoint: PointF,
        myPoint: PointF // 点坐标
    ): Boolean {
        // 点到直线的距离
        val p: Float =
            abs((myPoint.x - startPoint.x) * (endPoint.y - startPoint.y) - (myPoint.y - startPoint.y) * (endPoint.x - startPoint.x))
        val distance: Float = p/sqrt((endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y))
        val inMinX = myPoint.x >= min(startPoint.x,endPoint.x)
        if (distance > 10){
            return false
        }
        // These logs do not affect the result.
        if (inMinX){
            Log.i("isPointOnLine","555555555555")
        }
        val inMaxX = myPoint.x <= max(startPoint.x,endPoint.x)
        if (inMaxX){
            Log.i("isPointOnLine","44444444444444")
        }
        val inMinY = myPoint.y >= min(startPoint.y,endPoint.y)
        if (inMinY){
            Log.i("isPointOnLine","3333333333333333")
        }
        val inMaxY = myPoint.y <= max(startPoint.y,endPoint.y)
        if (inMaxY){
            Log.i("isPointOnLine","222222222222222")
        }
        // For a nearly vertical or horizontal line the box is too thin for a tap within 10 units
        // to fall inside it, so only the long axis is checked; e.g. start (0,0), end (100,5), tap
        // (50,8): distance about 5.5, y span 5 so only 0 <= 50 <= 100 is tested, giving true.
        return if (abs(startPoint.x-endPoint.x) <= 20){
            inMinY && inMaxY
        }else if (abs(startPoint.y-endPoint.y) <= 20){
            inMinX && inMaxX
        }else{
            inMinY && inMaxY && inMinX && inMaxX
        }
    }

    /**
     * Pre-concatenation means a point is scaled first, then rotated about centerPoint, then
     * translated.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        val matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // The factor is the ratio since the last call, and scalePre is then updated so a
            // repeated call does not compound; e.g. scale 1.0 to 1.5 to 1.8 applies 1.5 then 1.2,
            // while transX, transY and angle are applied in full every call.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }
        // Only corners and endpoints are mapped; area keeps its old rectangle until
        // onControlChange runs.
        val pointF1Src = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val pointF2Src = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val pointF3Src = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val pointF4Src = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val pointF5Src = floatArrayOf(this.startPoint.x, this.startPoint.y)
        val pointF6Src = floatArrayOf(this.endPoint.x, this.endPoint.y)
        matrix.mapPoints(pointF1Src)
        matrix.mapPoints(pointF2Src)
        matrix.mapPoints(pointF3Src)
        matrix.mapPoints(pointF4Src)
        matrix.mapPoints(pointF5Src)
        matrix.mapPoints(pointF6Src)
        pointLeftTop.x = pointF1Src[0]
        pointLeftTop.y = pointF1Src[1]
        pointRightTop.x = pointF2Src[0]
        pointRightTop.y = pointF2Src[1]
        pointLeftBottom.x = pointF3Src[0]
        pointLeftBottom.y = pointF3Src[1]
        pointRightBottom.x = pointF4Src[0]
        pointRightBottom.y = pointF4Src[1]
        this.startPoint.x = pointF5Src[0]
        this.startPoint.y = pointF5Src[1]
        this.endPoint.x = pointF6Src[0]
        this.endPoint.y = pointF6Src[1]
        this.actionPoints.clear()
        this.actionPoints.add(this.startPoint)
        this.actionPoints.add(this.endPoint)
        parent?.invalidate()
    }

    /**
     * Setting scale to scalePre times the given scale makes onTouch apply exactly that factor;
     * e.g. scalePre 1.0 and scale 2 gives factor 2 about center.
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
        totalScale *= scale
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        onTouch()
        // Zeroing the per-gesture fields afterwards keeps a later onTouch from applying this
        // transform a second time.
        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0
    }

    override fun isAroundByPath(path: Path): Boolean {
        // The lambda's path shadows the parameter, so the test uses the parent's selectMovePath;
        // both endpoints, truncated to ints, must lie inside it, otherwise the base class decides.
        parent?.let { parent ->
            parent.selectMovePath?.let { path ->
                if (isPointInPolygon(path.toTypedArray(), Point(startPoint.x.toInt(), startPoint.y.toInt()))) {
                    if (isPointInPolygon(path.toTypedArray(), Point(endPoint.x.toInt(), endPoint.y.toInt()))) {
                        return true
                    }
                }

            }
        }
        return super.isAroundByPath(path)
    }

    /**
     * Area and corner points are stored as they are, so a restore needs no recomputation.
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
            text = text,
            textColor = textColor,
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
            start_y = startPoint.y,
            start_x = startPoint.x,
            strokeWidth = strokeWidth,
            totalAngle = totalAngle,
            totalScale = totalScale,
            totalTansX = totalTansX,
            totalTansY = totalTansY,
            transX = transX,
            transY = transY,
        )
    }

    override fun initPanelItem(bean: PanelItemBean) {
        // Any missing field falls back to zero, false or an empty string.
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
        // A fresh stroke paint is built from the restored width and color, since the paint itself
        // is not part of the bean.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@ArrowLine.strokeWidth
            color = lineColor
        }
        // Icons come from the parent and stay null without one; actionWidth changes only when a
        // delete icon exists.
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    override fun getItemColor() = lineColor

    /**
     * Updating the live paint as well lets the next draw use the new color without rebuilding it.
     */
    override fun setItemColor(value: Int) {
        super.setItemColor(value)
        lineColor = value
        paint?.color = value
    }

    /**
     * Tight endpoint box per axis, without the 36-unit margin used for area.
     */
    override fun getShapeArea() = ShapeArea(
        min(startPoint.x,endPoint.x),
        min(startPoint.y,endPoint.y),
        max(startPoint.x,endPoint.x),
        max(startPoint.y,endPoint.y)
)

    override fun getItemType() = "ArrowLine"
}
