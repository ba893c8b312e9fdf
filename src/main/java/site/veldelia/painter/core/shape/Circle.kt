/*
 * Draws a possibly rotated ellipse item on the painter panel, either filled or stroked, and lets
 * it be reshaped by two handles or moved, turned and scaled as a whole. The ellipse is held as
 * four corner points; the PanelItem frame corners (pointLeftTop and the rest) are kept in step
 * beside them. Handle drags run through onActionPoint1 or onActionPoint2 and then onControlChange.
 * Whole-item gestures run through onTouch, which maps all eight points with one matrix, and onDraw
 * then rebuilds the ellipse from those points and totalAngle. getItemBean and initPanelItem(bean)
 * save and restore the state, and initPanelItem(bean) also sets up the paint that getRecordBitmap
 * dereferences with !!.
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
import kotlin.math.max
import kotlin.math.min

import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getIntersectPoint
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isInRect
import site.veldelia.painter.core.isPointInPolygon

class Circle : PanelItem() {
    companion object {
        const val CIRCLE_SIZE = 0x22
    }


    /**
     * startPoint and endPoint are opposite corners of the ellipse's box and its two drag handles,
     * and their midpoint becomes centerPoint. They are changed in place rather than replaced,
     * because actionPoints holds these same objects.
     */
    var startPoint = PointF(0f,0f)
    var endPoint = PointF(0f,0f)
    /**
     * startPoint_ and endPoint_ are the other two corners: the height is measured from startPoint
     * to startPoint_, and the width from startPoint to endPoint_.
     */
    var startPoint_ = PointF(0f,0f)
    var endPoint_ = PointF(0f,0f)

    /**
     * While true, onDraw keeps centerPoint as set elsewhere instead of recomputing it from the
     * handles; resetSelectRecordItem holds it true only around its onTouch call.
     */
    var isBigScale = false

    /**
     * Mode icons fetched from the parent in initPanelItem(); drawFillModelIcon shows the fill one
     * in fill mode and the stroke one otherwise.
     */
    var fillModelBitmap:Bitmap?=null
    var strokeModelBitmap:Bitmap?=null
    /**
     * Rebuilds the unrotated ellipse around centerPoint each frame and turns the canvas by
     * totalAngle. For example, startPoint (0,0) and endPoint (100,60) give centre (50,30); a width
     * of 100 and a height of 60 then give ovalRect (0,0)-(100,60).
     */
    override fun onDraw(canvas: Canvas) {
        val mPen = paint
        if(mPen!=null) {
            rectPath.reset()

            if(!isBigScale){
                getShapeCenterPoint()
            }

            val mHeight = getDistance(startPoint.x,startPoint_.x,startPoint.y,startPoint_.y)
            val mWidth = getDistance(startPoint.x,endPoint_.x,startPoint.y,endPoint_.y)
            ovalRect.left = centerPoint.x-mWidth/2f
            ovalRect.top = centerPoint.y-mHeight/2f
            ovalRect.right = centerPoint.x+mWidth/2f
            ovalRect.bottom = centerPoint.y+mHeight/2f
            // The save/restore pair limits the rotation to the ellipse, so the frame, icons and
            // handles drawn after restore use plain panel coordinates.
            canvas.save()

            rectPath.reset()
            rectPath.addOval(ovalRect, Path.Direction.CW)
            canvas.rotate(totalAngle, centerPoint.x, centerPoint.y)

            // The style is written on the shared paint, which is why the frame branch below sets
            // STROKE again.
            if(isFillMode){
                mPen.style = Paint.Style.FILL
            }else{
                mPen.style = Paint.Style.STROKE
            }
            canvas.drawPath(rectPath, mPen)
            canvas.restore()
            if(showFrames){
                mPen.style = Paint.Style.STROKE
                drawArea(canvas)
                drawDeleteIcon(canvas)
                drawOperationIcon(canvas)
                drawRotateIcon(canvas)
                drawScaleIcon(canvas)
                drawFillModelIcon(canvas)
                drawItemRotateIcon(canvas)
                drawActionPoint(canvas)

            }
        }
    }

    override fun getRecordBitmap(): Bitmap {
        val mHeight = getDistance(startPoint.x,startPoint_.x,startPoint.y,startPoint_.y)
        val mWidth = getDistance(startPoint.x,endPoint_.x,startPoint.y,endPoint_.y)
        // The oval is centred at padding plus half its rotated bounds, so the turned oval fits
        // inside the bitmap.
        val bounds = RectF(0f, 0f, mWidth, mHeight).also { Matrix().apply { setRotate(totalAngle) }.mapRect(it) }
        val recordCenter = PointF(recordBitmapPadding+bounds.width()/2f,  recordBitmapPadding+bounds.height()/2f)
        val rect = RectF().apply {
            left = recordCenter.x-mWidth/2f
            top = recordCenter.y-mHeight/2f
            right = recordCenter.x+mWidth/2f
            bottom = recordCenter.y+mHeight/2f
        }
        // The bitmap size truncates the rotated bounds to whole pixels and adds padding on each
        // side; createBitmap throws if a side comes out zero or negative.
        val recordBitmap = Bitmap.createBitmap(bounds.width().toInt()+recordBitmapPadding*2,bounds.height().toInt()+recordBitmapPadding*2,Bitmap.Config.ARGB_8888)
        val recordCanvas = Canvas(recordBitmap)
        val recordPath = Path()
        recordPath.addOval(rect, Path.Direction.CW)
        recordCanvas.rotate(totalAngle, recordCenter.x, recordCenter.y)

        if(isFillMode){
            paint!!.style = Paint.Style.FILL
        }else{
            paint!!.style = Paint.Style.STROKE
        }
        recordCanvas.drawPath(recordPath, paint!!)
        return recordBitmap
    }

    /**
     * With no parent the icons stay null and drawFillModelIcon draws nothing. Toggling also sets
     * isUnderPath to match the new fill mode.
     */
    fun initPanelItem() {
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap = parent?.getStrokeModelBitmap()
        // The rotate-90 action toggles between fill and stroke mode
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    /**
     * Centres the icon on pointLeftBottom, taking the top-left actionWidth square of the bitmap as
     * the source. With actionWidth 48 and the corner at (200,300), the destination is
     * (176,276)-(224,324).
     */
    fun drawFillModelIcon(canvas: Canvas){
        if(showFrames){
            val mFillModelBitmap = if(isFillMode) fillModelBitmap else strokeModelBitmap
            if(mFillModelBitmap!=null){
                val offset = actionWidth/2f
                canvas.drawBitmap(mFillModelBitmap,Rect(0,0,actionWidth.toInt(),actionWidth.toInt()),Rect((pointLeftBottom.x-offset).toInt(), (pointLeftBottom.y-offset).toInt(), (pointLeftBottom.x+offset).toInt(), (pointLeftBottom.y+offset).toInt()),mFramePaint)
            }
        }
    }

    /**
     * Adds a circle of diameter controlWidth at each of the two handles.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(startPoint.x-controlWidth/2f,startPoint.y-controlWidth/2f,startPoint.x+controlWidth/2f,startPoint.y+controlWidth/2f,getPen(4.0f))
        canvas.drawOval(endPoint.x-controlWidth/2f,endPoint.y-controlWidth/2f,endPoint.x+controlWidth/2f,endPoint.y+controlWidth/2f,getPen(4.0f))
    }

    /**
     * Dragging the start handle moves startPoint by the offset and recomputes the two other
     * ellipse corners with getIntersectPoint against the fixed endPoint. The frame corner
     * pointLeftTop moves the same way, with its neighbours recomputed against pointRightBottom.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY

        val start_ = getIntersectPoint(startPoint_, endPoint, startPoint)
        startPoint_.x = start_.x
        startPoint_.y = start_.y

        val end_ = getIntersectPoint(endPoint_, endPoint, startPoint)
        endPoint_.x = end_.x
        endPoint_.y = end_.y

        pointLeftTop.x += offX
        pointLeftTop.y += offY

        val leftBottom = getIntersectPoint(pointLeftBottom, pointRightBottom, pointLeftTop)
        pointLeftBottom.x = leftBottom.x
        pointLeftBottom.y = leftBottom.y

        val rightTop = getIntersectPoint(pointRightTop, pointRightBottom, pointLeftTop)
        pointRightTop.x = rightTop.x
        pointRightTop.y = rightTop.y
        onControlChange()
        parent?.invalidate()

    }

    /**
     * Mirror of onActionPoint1 for the end handle: endPoint and pointRightBottom move, and the
     * side corners are recomputed against the fixed startPoint and pointLeftTop.
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY

        val start_ = getIntersectPoint(startPoint_, startPoint, endPoint)
        startPoint_.x = start_.x
        startPoint_.y = start_.y

        val end_ = getIntersectPoint(endPoint_, startPoint, endPoint)
        endPoint_.x = end_.x
        endPoint_.y = end_.y


        pointRightBottom.x += offX
        pointRightBottom.y += offY

        val leftBottom = getIntersectPoint(pointLeftBottom, pointLeftTop, pointRightBottom)
        pointLeftBottom.x = leftBottom.x
        pointLeftBottom.y = leftBottom.y

        val rightTop = getIntersectPoint(pointRightTop, pointLeftTop, pointRightBottom)
        pointRightTop.x = rightTop.x
        pointRightTop.y = rightTop.y

        onControlChange()
        parent?.invalidate()

    }
    /**
     * Sets area to an unrotated box with the frame's width and height around the handles'
     * midpoint; centre (50,30), width 100 and height 60 give (0,0)-(100,60). The totals are then
     * reset because any move is already baked into the points.
     */
    override fun onControlChange() {
        val centerPoint = getShapeCenterPoint()
        val mHeight = getDistance(pointLeftTop.x,pointLeftBottom.x,pointLeftTop.y,pointLeftBottom.y)
        val mWidth = getDistance(pointLeftTop.x,pointRightTop.x,pointLeftTop.y,pointRightTop.y)
        area.left = centerPoint.x-mWidth/2f
        area.top = centerPoint.y-mHeight/2f
        area.right = centerPoint.x+mWidth/2f
        area.bottom = centerPoint.y+mHeight/2f
        getShapeCenterPoint()
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
    }


    /**
     * Writes the midpoint into the shared centerPoint and returns that same object, so callers see
     * later changes to it.
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x-startPoint.x)/2f
        centerPoint.y = startPoint.y + (endPoint.y-startPoint.y)/2f
        return centerPoint
    }

    /**
     * Sum of the angles applied through onTouch and resetSelectRecordItem; it is only stored and
     * saved in the bean.
     */
    var selfAngle = 0f

    /**
     * The pre-calls make the matrix scale a point first, then rotate it about centerPoint, then
     * translate it; transX 10 with angle 0 maps (0,0) to (10,0). The scale factor is
     * scale/scalePre, the change since the last call, so scale 1.5 after scalePre 1.2 applies
     * 1.25.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch",">>> ${transX}  ${transY} $angle"  )
        val mMatrix = Matrix()
        mMatrix.preTranslate(transX,transY)
        mMatrix.preRotate(angle,centerPoint.x,centerPoint.y)
        selfAngle+=angle
        if(isAllowScale){
            Log.i("isAllowScale",">>> ${scale}  ${scalePre} ")
            mMatrix.preScale((scale/scalePre).toFloat(), (scale/scalePre).toFloat(), centerPoint.x, centerPoint.y)
            scalePre = scale
        }

        // All eight points pass through the same matrix, so the ellipse corners and frame corners
        // stay consistent with each other.
        val leftTop_ = floatArrayOf(pointLeftTop.x,pointLeftTop.y)
        val rightTop_ = floatArrayOf(pointRightTop.x,pointRightTop.y)
        val leftBottom_ = floatArrayOf(pointLeftBottom.x,pointLeftBottom.y)
        val rightBottom_ = floatArrayOf(pointRightBottom.x,pointRightBottom.y)
        val point_1 = floatArrayOf(startPoint.x,startPoint.y)
        val point_2 = floatArrayOf(endPoint.x,endPoint.y)
        val point_3 = floatArrayOf(startPoint_.x,startPoint_.y)
        val point_4 = floatArrayOf(endPoint_.x,endPoint_.y)
        mMatrix.mapPoints(leftTop_)
        mMatrix.mapPoints(rightTop_)
        mMatrix.mapPoints(leftBottom_)
        mMatrix.mapPoints(rightBottom_)
        mMatrix.mapPoints(point_1)
        mMatrix.mapPoints(point_2)
        mMatrix.mapPoints(point_3)
        mMatrix.mapPoints(point_4)
        pointLeftTop.x = leftTop_[0]
        pointLeftTop.y = leftTop_[1]
        pointRightTop.x = rightTop_[0]
        pointRightTop.y = rightTop_[1]
        pointLeftBottom.x = leftBottom_[0]
        pointLeftBottom.y = leftBottom_[1]
        pointRightBottom.x = rightBottom_[0]
        pointRightBottom.y = rightBottom_[1]
        startPoint.x = point_1[0]
        startPoint.y = point_1[1]
        endPoint.x = point_2[0]
        endPoint.y = point_2[1]
        startPoint_.x = point_3[0]
        startPoint_.y = point_3[1]
        endPoint_.x = point_4[0]
        endPoint_.y = point_4[1]
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

        parent?.invalidate()
    }

    /**
     * Reused across frames, rectPath holds the unrotated ellipse from the last onDraw, and
     * isEventOnItem reads it in stroke mode.
     */
    val rectPath = Path()
    val ovalRect = RectF()

    /**
     * Fill mode tests the ellipse's bounding rectangle with isInRect; stroke mode tests only
     * nearness to the outline. A hit calls onControlChange, which resets the totals.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val isOn = if(isFillMode){
            val mHeight = getDistance(startPoint.x,startPoint_.x,startPoint.y,startPoint_.y)
            val mWidth = getDistance(startPoint.x,endPoint_.x,startPoint.y,endPoint_.y)
            val ovalRect = RectF()
            ovalRect.left = centerPoint.x-mWidth/2f
            ovalRect.top = centerPoint.y-mHeight/2f
            ovalRect.right = centerPoint.x+mWidth/2f
            ovalRect.bottom = centerPoint.y+mHeight/2f
            isInRect(x,y,totalTansX,totalTansY,totalAngle,totalScale, ovalRect, PointF(ovalRect.centerX(),ovalRect.centerY()),false)
        }else{
            // rectPath is unrotated as last built by onDraw, which turns the canvas by totalAngle,
            // so the tap is turned back by totalAngle around centerPoint before it is tested.
            val point = floatArrayOf(x, y)
            Matrix().apply { setRotate(-totalAngle, centerPoint.x, centerPoint.y) }.mapPoints(point)
            isPointNearPath(rectPath, point[0], point[1], 12f)
        }
        if(isOn){
            onControlChange()
        }
        return isOn
    }

    // Samples the path at unit steps and checks whether any sample lies within the threshold
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        val pathMeasure = PathMeasure(path, false)
        val point = floatArrayOf(0f, 0f)
        val tangent = floatArrayOf(0f, 0f)

        var d = 0f
        while (d < pathMeasure.length) {
            pathMeasure.getPosTan(d, point, tangent)
            val distX = point[0] - x
            val distY = point[1] - y
            if (distX * distX + distY * distY < threshold * threshold) {
                return true
            }
            d += 1f
        }
        return false
    }

    /**
     * Applies a transform shared by a group selection once through onTouch, pivoting on the given
     * centre rather than the item's own midpoint.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        transX = tx
        transY = ty
        this.angle = angle
        totalAngle += angle
        this.selfAngle += angle
        // Multiplying by scalePre means that, with scalePre unchanged, onTouch's ratio
        // scale/scalePre equals the given factor: scale 1.5 with scalePre 2 gives 3.0 and a ratio
        // of 1.5. The scaling is applied only when isAllowScale is set.
        this.scale = scale*scalePre
        centerPoint.x = center.x
        centerPoint.y = center.y
        this.isBigScale = true
        totalTansX = 0f
        totalTansY = 0f
        onTouch()
        // Resetting the one-shot values to identity keeps later onTouch calls from applying this
        // transform again.
        transX = 0f
        transY = 0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0
        this.isBigScale = false
    }



    /**
     * Returns true when all four ellipse corners, truncated to whole pixels, lie inside the
     * parent's selectMovePath; otherwise it defers to the PanelItem check with path.
     */
    override fun isAroundByPath(path: Path): Boolean {
        parent?.selectMovePath?.also {
            if (isPointInPolygon(it.toTypedArray(), Point(startPoint.x.toInt(),startPoint.y.toInt())) &&
                    isPointInPolygon(it.toTypedArray(), Point(endPoint.x.toInt(),endPoint.y.toInt())) &&
                    isPointInPolygon(it.toTypedArray(), Point(startPoint_.x.toInt(),startPoint_.y.toInt())) &&
                    isPointInPolygon(it.toTypedArray(), Point(endPoint_.x.toInt(),endPoint_.y.toInt()))) {
                return true
            }
        }
        return super.isAroundByPath(path)
    }

    /**
     * The positional arguments must follow the PanelItemBean constructor order, and the four
     * underscore corners and selfAngle are passed by name.
     */
    override fun getItemBean() = PanelItemBean(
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
        startPoint__x = startPoint_.x,
        startPoint__y = startPoint_.y,
        endPoint__x = endPoint_.x,
        endPoint__y = endPoint_.y,
        selfAngle = selfAngle
    )
    /**
     * Every missing bean field falls back to zero, false or an empty string.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        angle = bean.angle?:0f
        area.bottom = bean.area_bottom?:0f
        area.left = bean.area_left?:0f
        area.right = bean.area_right?:0f
        area.top = bean.area_top?:0f
        centerPoint.x = bean.centerPoint_x?:0f
        centerPoint.y = bean.centerPoint_y?:0f
        lineColor = bean.color?:0
        controlWidth = bean.controlWidth?:0f
        endPoint.y = bean.end_y?:0f
        endPoint.x = bean.end_x?:0f
        isAllowRotate = bean.isAllowRotate?:false
        isAllowScale = bean.isAllowScale?:false
        isCanScale = bean.isCanScale?:false
        isFillMode = bean.isFillMode?:false
        isUnderPath = bean.isUnderPath?:false
        layerLevel = bean.layerLevel?:0
        multiScale = bean.multiScale?:0f
        pointLeftBottom.x = bean.pointLeftBottom_x?:0f
        pointLeftBottom.y = bean.pointLeftBottom_y?:0f
        pointLeftTop.x = bean.pointLeftTop_x?:0f
        pointLeftTop.y = bean.pointLeftTop_y?:0f
        pointRightBottom.x = bean.pointRightBottom_x?:0f
        pointRightBottom.y = bean.pointRightBottom_y?:0f
        pointRightTop.x = bean.pointRightTop_x?:0f
        pointRightTop.y = bean.pointRightTop_y?:0f
        scale = bean.scale?:0.0
        scalePre = bean.scalePre?:0.0
        showFrames = bean.showFrames?:false
        startPoint.x = bean.start_x?:0f
        startPoint.y = bean.start_y?:0f
        strokeWidth = bean.strokeWidth?:0f
        text = bean.text?:""
        textColor = bean.textColor?:0
        totalAngle = bean.totalAngle?:0f
        totalScale = bean.totalScale?:0.0
        totalTansX = bean.totalTansX?:0f
        totalTansY = bean.totalTansY?:0f
        transX = bean.transX?:0f
        transY = bean.transY?:0f
        startPoint_.x = bean.startPoint__x?:0f
        startPoint_.y = bean.startPoint__y?:0f
        endPoint_.x = bean.endPoint__x?:0f
        endPoint_.y = bean.endPoint__y?:0f
        selfAngle = bean.selfAngle?:0f


        // The paint is rebuilt from the restored stroke width and colour and starts as STROKE;
        // onDraw then picks the style per mode.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@Circle.strokeWidth
            color = lineColor
        }
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // actionWidth comes from the delete icon's width, and drawFillModelIcon uses it as both
        // source and destination size.
        initPanelItem()
        deleteBitmap?.also {
            actionWidth = it.width.toFloat()
        }
    }

    /**
     * Keeps lineColor and paint in step, so drawing and getItemBean both use the new colour.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        lineColor = color
        paint?.color = color
    }

    override fun getItemColor() = lineColor

    /**
     * Gives the axis-aligned box of the four ellipse corners as min x, min y, max x, max y.
     * Corners (0,0), (100,60), (0,60) and (100,0) give (0,0,100,60); for a rotated item this box
     * encloses the turned corner box, not the tight bounds of the curve.
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(min(min(startPoint.x,endPoint.x),min(startPoint_.x,endPoint_.x)),
            min(min(startPoint.y,endPoint.y),min(startPoint_.y,endPoint_.y)),
            max(max(startPoint.x,endPoint.x),max(startPoint_.x,endPoint_.x)),
            max(max(startPoint.y,endPoint.y),max(startPoint_.y,endPoint_.y)))
    }

    override fun getItemType() = "Circle"

}
