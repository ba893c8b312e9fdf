/*
 * Models one straight line segment on the drawing panel, stored as two mutable endpoints, and
 * covers its drawing, hit testing, handle drags, matrix transforms and save/restore. Drag handlers
 * and onTouch change the endpoints in place. onControlChange then derives the padded selection
 * area and the four frame corners from them and clears the accumulated totals. onDraw rebuilds the
 * path from the endpoints on every frame. getItemBean and initPanelItem copy the same fields out
 * and back in. A restored line draws nothing until initPanelItem or another caller has supplied
 * paint.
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
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.isPointInPolygon
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

//实心线条
class SolidLine : PanelItem() {
    /**
     * Both endpoints are mutated field by field, never replaced, and actionPoints stores these
     * same objects, so the control handles follow every change without being re-added.
     */
    var startPoint: PointF            //开始点
    var endPoint: PointF              //结束点
    /**
     * Reused across frames: onDraw resets and refills it from the current endpoints, and
     * getItemPath returns this same instance.
     */
    val solidPath: Path        //路径

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn while paint is null, which is the case until initPanelItem or another
        // caller assigns it.
        if (paint !=null) {
            //生成路径
            solidPath.reset()
            solidPath.moveTo(startPoint.x, startPoint.y)
            solidPath.lineTo(endPoint.x, endPoint.y)
            canvas.drawPath(solidPath, paint!!)
            // The selection decorations are drawn after the line so they appear on top of it.
            if (showFrames) {
                //绘制选中虚线框
                drawArea(canvas)
                //绘制删除按钮
                drawDeleteIcon(canvas)
                //绘制框框操作按钮
                drawOperationIcon(canvas)
                //绘制角度方向控制按钮
                drawRotateIcon(canvas)
                //绘制缩放方向控制按钮
                drawScaleIcon(canvas)
                //绘制控制旋转和缩放的按钮
                drawItemRotateIcon(canvas)
                //绘制动作控制点
                drawActionPoint(canvas)
            }
        }
    }
    /**
     * Renders the line alone into a bitmap the size of its bounding box plus recordBitmapPadding
     * on every side; paint must be non-null here.
     */
    override fun getRecordBitmap(): Bitmap {
        //通过区域生成Bitmap
        val bitmap = Bitmap.createBitmap(
            (Math.abs(startPoint.x - endPoint.x) + recordBitmapPadding * 2).toInt(),
            (Math.abs(startPoint.y - endPoint.y) + recordBitmapPadding * 2).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        var newStartPoint = PointF(0f,0f)
        var newEndPoint = PointF(0f,0f)
        // Shifts the endpoints into bitmap space while keeping the line's direction: with start
        // (50,10), end (20,40) and padding p, newStart becomes (30+p, p) and newEnd (p, 30+p).
        if (startPoint.x<endPoint.x){
            newStartPoint.x=0f + recordBitmapPadding
            newEndPoint.x = (endPoint.x-startPoint.x) + recordBitmapPadding
        }else{
            newEndPoint.x=0f + recordBitmapPadding
            newStartPoint.x = (startPoint.x-endPoint.x) + recordBitmapPadding
        }
        if (startPoint.y<endPoint.y){
            newStartPoint.y=0f + recordBitmapPadding
            newEndPoint.y = (endPoint.y-startPoint.y) + recordBitmapPadding
        }else{
            newEndPoint.y=0f + recordBitmapPadding
            newStartPoint.y = (startPoint.y-endPoint.y) + recordBitmapPadding
        }

        val path = Path()
        path.moveTo(newStartPoint.x, newStartPoint.y)
        path.lineTo(newEndPoint.x, newEndPoint.y)
        canvas.drawPath(path, paint!!)
        //将画布上的内容转为图片
        return bitmap
    }
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        // Draws a circle of diameter controlWidth centred on each endpoint to mark the two
        // draggable handles.
        canvas.drawOval( startPoint.x - controlWidth/ 2,   startPoint.y - controlWidth / 2,  startPoint.x +controlWidth / 2, startPoint.y + controlWidth / 2, getPen(4f))
        canvas.drawOval( endPoint.x - controlWidth/ 2,   endPoint.y - controlWidth / 2,  endPoint.x +controlWidth / 2, endPoint.y + controlWidth / 2, getPen(4f))
    }

    /**
     * Drags the start handle by the given offset; onControlChange then refits the selection area
     * before the redraw is requested.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY

        onControlChange()

        this.parent?.invalidate()
    }
    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY

        onControlChange()

        this.parent?.invalidate()
    }

    /**
     * Applies the pending transX/transY, angle and scale to the frame corners and both endpoints
     * in one matrix pass.
     */
    override fun onTouch() {
        super.onTouch()

        Log.i("onTouch",">>> ${transX}  ${transY} ${angle} ${scale.toFloat()} ${centerPoint.x} ${centerPoint.y}")

        //计算矩阵-区域
        val matrix = Matrix()
        // With pre-concatenation, points are scaled first, then rotated about centerPoint, then
        // translated, which is the reverse of the call order.
        matrix.preTranslate(transX, transY)          //移动
        matrix.preRotate(angle,centerPoint.x,centerPoint.y)
        if (isAllowScale) {
            Log.i("isAllowScale",">>> ${scale}  ${scalePre} ")
            // Only the scale change since the last call is applied: with scale 1.5 and scalePre
            // 1.2 the factor is 1.25, and storing scalePre afterwards stops the same change being
            // applied twice.
            matrix.preScale(
                  (scale / scalePre).toFloat(),
                 (scale / scalePre).toFloat(),
                this.centerPoint.x,
                this.centerPoint.y
            )
            scalePre = scale
        }

        val points1 = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val points2 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val points3 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val points4 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val points5 = floatArrayOf(startPoint.x, startPoint.y)
        val points6 = floatArrayOf(endPoint.x, endPoint.y)

        matrix.mapPoints(points1)
        matrix.mapPoints(points2)
        matrix.mapPoints(points3)
        matrix.mapPoints(points4)
        matrix.mapPoints(points5)
        matrix.mapPoints(points6)


        pointLeftTop.x = points1[0]
        pointLeftTop.y = points1[1]

        pointRightTop.x = points2[0]
        pointRightTop.y = points2[1]

        pointLeftBottom.x = points3[0]
        pointLeftBottom.y = points3[1]

        pointRightBottom.x = points4[0]
        pointRightBottom.y = points4[1]

        startPoint.x = points5[0]
        startPoint.y = points5[1]

        endPoint.x = points6[0]
        endPoint.y = points6[1]

        //重置动作控制点
        actionPoints.clear()
        //添加坐标
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

        //刷新视图
        this.parent?.invalidate()
    }

    /**
     * Writes the segment midpoint into the shared centerPoint and returns that same object: start
     * (10,20) and end (30,60) give (20,40).
     */
    override fun getShapeCenterPoint(): PointF {
        this.centerPoint.x = (this.startPoint.x + (this.endPoint.x - this.startPoint.x) / 2)
        this.centerPoint.y = (this.startPoint.y + (this.endPoint.y - this.startPoint.y) / 2)

        return this.centerPoint
    }

    /**
     * Selection area is the endpoints' bounding box widened by 36 on each side: start (100,50) and
     * end (40,80) give left 4, top 14, right 136, bottom 116.
     */
    override fun onControlChange() {
        area = RectF(
            (if (this.startPoint.x<this.endPoint.x) {this.startPoint} else {this.endPoint}).x-36,
            (if (this.startPoint.y<this.endPoint.y) {this.startPoint} else {this.endPoint}).y-36,
            (if (this.startPoint.x<this.endPoint.x) {this.endPoint} else {this.startPoint}).x+36,
            (if (this.startPoint.y<this.endPoint.y) {this.endPoint} else{ this.startPoint}).y+36)



        pointLeftTop.x = area.left
        pointLeftTop.y = area.top
        pointRightTop.x = area.right
        pointRightTop.y = area.top
        pointLeftBottom.x = area.left
        pointLeftBottom.y = area.bottom
        pointRightBottom.x = area.right
        pointRightBottom.y = area.bottom
        //归零累计的平移、旋转和缩放
        totalTansX = 0f
        totalTansY = 0f
        totalAngle = 0f
        totalScale = 1.0

        //重置动作控制点
        actionPoints.clear()
        //添加坐标
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
    }
    /**
     * Hit test for the stroke itself rather than its frame; on a hit the selection area is rebuilt
     * so it matches the current endpoints.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val result = isPointOnLine(startPoint, endPoint, PointF(x, y))

        if (result) {
            //重构RectF
            this.onControlChange()
        }

        return result
    }

    /**
     * Treats the point as on the segment when it lies within 10 of the infinite line through the
     * endpoints and also inside their coordinate range.
     */
    private fun isPointOnLine(
        lineStartPoint: PointF,
        lineEndPoint: PointF,
        point: PointF
    ): Boolean {
        //点到线的最短距离
        val distance = abs(
            (point.x - lineStartPoint.x) * (lineEndPoint.y - lineStartPoint.y) - (point.y - lineStartPoint.y) * (lineEndPoint.x - lineStartPoint.x))/ sqrt(
            (lineEndPoint.x - lineStartPoint.x) * (lineEndPoint.x - lineStartPoint.x) + (lineEndPoint.y - lineStartPoint.y) * (lineEndPoint.y - lineStartPoint.y))

        //点是否在线的横纵坐标范围之内
        val isBoundaries =
            point.x >= min(lineStartPoint.x, lineEndPoint.x)
        if ( distance > 10f) {
            return false
        }
        if (isBoundaries){
            Log.i("isPointOnLine","555555555555")
        }

        val isBoundaries1 =
            point.x <= max(lineStartPoint.x, lineEndPoint.x)
        if (isBoundaries1){
            Log.i("isPointOnLine","44444444444444")
        }
        val isBoundaries2 =
            point.y >= min(lineStartPoint.y, lineEndPoint.y)
        if (isBoundaries2){
            Log.i("isPointOnLine","3333333333333333")
        }
        val isBoundaries3 =
            point.y <= max(lineStartPoint.y, lineEndPoint.y)
        if (isBoundaries3){
            Log.i("isPointOnLine","222222222222222")
        }


        // For a nearly vertical line (x span at most 20) only the y range is checked, because a
        // tap up to 10 to one side would otherwise fall outside a narrow x range. For example, on
        // (100,0)–(105,200), a tap at (95,100) is accepted. Nearly horizontal lines are handled
        // the same way with x and y swapped.
        return if (abs(lineStartPoint.x-lineEndPoint.x)<= 20f){
            //垂线
            isBoundaries2 && isBoundaries3
        }  else if (abs(lineStartPoint.y-lineEndPoint.y) <= 20f){
            //水平线
            isBoundaries && isBoundaries1
        }else{
            //斜线
            isBoundaries && isBoundaries1 && isBoundaries2 && isBoundaries3
        }
    }

    /**
     * Replays a recorded transform through onTouch. scale is set to scalePre times the given
     * factor, so onTouch's ratio equals that factor (scalePre 1, factor 2 gives 2), provided
     * isAllowScale is set.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        transX=tx
        transY=ty
        this.angle = angle
        this.scale = scalePre *scale
        totalScale*=scale
        this.centerPoint.x=center.x
        this.centerPoint.y=center.y


        onTouch()
        // Returns the pending transform to identity so a later onTouch call does not apply it
        // again.
        transX=0f
        transY=0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0
    }
    override fun getItemPath(): Path {
        return solidPath
    }

    init {
        startPoint = PointF(0f, 0f)
        endPoint = PointF(0f, 0f)
        solidPath = Path()
    }



    /**
     * Both endpoints are cut down to whole pixels and tested against the parent's selectMovePath
     * rather than the path argument. If either endpoint falls outside, the decision goes to the
     * superclass.
     */
    override fun isAroundByPath(path:Path): Boolean {
        //线段两端点都在圈选范围内即可
        if ( this.parent?.selectMovePath!=null &&   isPointInPolygon( this.parent?.selectMovePath?.toTypedArray()!!,Point(this.startPoint.x.toInt(),this.startPoint.y.toInt()))
            &&   isPointInPolygon( this.parent?.selectMovePath?.toTypedArray()!!,Point(this.endPoint.x.toInt(),this.endPoint.y.toInt()))
            ) {
            return true
        }

        return super.isAroundByPath(path)
    }



    /**
     * Snapshot of every persisted field; initPanelItem reads the same names back, so a field added
     * here must also be restored there.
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
     * Restores state from a bean; any missing field falls back to zero, false or an empty string,
     * including scale, scalePre and totalScale.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        angle  = bean.angle ?: 0f
        area.bottom  = bean.area_bottom ?: 0f
        area.left  = bean.area_left ?: 0f
        area.right  = bean.area_right ?: 0f
        area.top  = bean.area_top ?: 0f
        centerPoint.x  = bean.centerPoint_x ?: 0f
        centerPoint.y  = bean.centerPoint_y ?: 0f
        lineColor  = bean.color ?: 0
        controlWidth  = bean.controlWidth ?: 0f
        endPoint.y  = bean.end_y ?: 0f
        endPoint.x  = bean.end_x ?: 0f
        isAllowRotate  = bean.isAllowRotate ?: false
        isAllowScale  = bean.isAllowScale ?: false
        isCanScale  = bean.isCanScale ?: false
        isFillMode  = bean.isFillMode ?: false
        isUnderPath  = bean.isUnderPath ?: false
        layerLevel  = bean.layerLevel ?: 0
        multiScale  = bean.multiScale ?: 0f
        pointLeftBottom.x  = bean.pointLeftBottom_x ?: 0f
        pointLeftBottom.y  = bean.pointLeftBottom_y ?: 0f
        pointLeftTop.x  = bean.pointLeftTop_x ?: 0f
        pointLeftTop.y  = bean.pointLeftTop_y ?: 0f
        pointRightBottom.x  = bean.pointRightBottom_x ?: 0f
        pointRightBottom.y  = bean.pointRightBottom_y ?: 0f
        pointRightTop.x  = bean.pointRightTop_x ?: 0f
        pointRightTop.y  = bean.pointRightTop_y ?: 0f
        scale  = bean.scale ?: 0.0
        scalePre  = bean.scalePre ?: 0.0
        showFrames  = bean.showFrames ?: false
        startPoint.x  = bean.start_x ?: 0f
        startPoint.y  = bean.start_y ?: 0f
        strokeWidth  = bean.strokeWidth ?: 0f
        text  = bean.text ?: ""
        textColor  = bean.textColor ?: 0
        totalAngle  = bean.totalAngle ?: 0f
        totalScale  = bean.totalScale ?: 0.0
        totalTansX  = bean.totalTansX ?: 0f
        totalTansY  = bean.totalTansY ?: 0f
        transX  = bean.transX ?: 0f
        transY  = bean.transY ?: 0f

        //画笔
        val paint =
            Paint().apply { this.isAntiAlias = true

        //设置填充还是描边
            this.style = Paint.Style.STROKE
        // Inside apply, plain strokeWidth would mean the Paint's own property, so the item's
        // stored width is reached through this@SolidLine.
        this.strokeWidth = this@SolidLine.strokeWidth

            this.color = lineColor
        }
        // Icon bitmaps come from the parent, so they stay null if this runs before the item is
        // attached; actionWidth is only updated when a delete bitmap exists.
        this.paint = paint
        //设置删除按钮
        this.deleteBitmap = this.parent?.closeBitmap
        //设置旋转按钮
        this.operationBitmap = this.parent?.penSetBitmap
        //设置缩放按钮
        this.scaleBitmap = this.parent?.zoomBitmap
        //点的宽度
        deleteBitmap?.let { this.actionWidth = it.width.toFloat() }
    }

    /**
     * Updates both lineColor and the live paint, so the next draw and the next getItemBean both
     * use the new colour.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        this.lineColor = color
        this.paint?.setColor(color)
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    /**
     * Tight bounding box of the two endpoints, without the 36 margin that onControlChange adds to
     * area.
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(min(startPoint.x,endPoint.x),min(startPoint.y,endPoint.y),max(startPoint.x,endPoint.x),max(startPoint.y,endPoint.y))
    }

    override fun getItemType(): String {
        return "SolidLine"
    }
}
