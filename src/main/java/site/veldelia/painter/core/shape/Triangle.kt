/*
 * Draws and edits a triangle panel item defined by three vertex points, ege0, ege1 and ege2.
 * Dragging a vertex handle moves one point, and onControlChange then rebuilds the padded frame and
 * resets the running transform totals. A gesture on the whole item goes through onTouch instead,
 * which maps the frame corners and the vertices through one matrix in place. Fill or stroke mode,
 * switched by the rotate-90 handler, decides the paint style, the hit test and isUnderPath.
 * getItemBean and initPanelItem(bean) copy the same set of fields out and back in, and
 * getRecordBitmap renders the triangle on its own into a tight bitmap.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import site.veldelia.painter.safeIsEquals
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.getFillModelBitmap
import site.veldelia.painter.core.getStrokeModelBitmap
import site.veldelia.painter.core.isPointInPolygon

class Triangle : PanelItem() {
    /**
     * Icons taken from the parent view, shown at the bottom-left frame corner to mark fill mode or
     * stroke mode.
     */
    var fillModelBitmap: Bitmap? = null
    var strokeModelBitmap: Bitmap? = null



    /**
     * The three vertices. actionPoints holds these same PointF objects, so every change here is
     * done in place rather than by replacing the object.
     */
    var ege0 = PointF(0f, 0f)
    var ege1 = PointF(0f, 0f)
    var ege2 = PointF(0f, 0f)

    /**
     * Must run after parent is set, because both icons and nothing else come from it. The
     * rotate-90 handler is reused as a fill/stroke toggle, and isUnderPath always follows
     * isFillMode.
     */
    fun initPanelItem(){
        fillModelBitmap = parent?.getFillModelBitmap()
        strokeModelBitmap= parent?.getStrokeModelBitmap()
        onRotate90Click = {
            isFillMode = !isFillMode
            isUnderPath = isFillMode
            parent?.invalidate()
        }
    }

    fun drawFillModelIcon(canvas: Canvas){
        if (showFrames) {
            var mBitmap = if (isFillMode) {
                fillModelBitmap
            } else {
                strokeModelBitmap
            }
            if (mBitmap != null) {
                // The icon is drawn as a square actionWidth wide, centred on pointLeftBottom. The
                // source rectangle is also sized by actionWidth, not by the bitmap's own size.
                canvas.drawBitmap(
                    mBitmap,
                    Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                    Rect(
                        (pointLeftBottom.x - (actionWidth / 2)).toInt(),
                        (pointLeftBottom.y - (actionWidth / 2)).toInt(),
                        (pointLeftBottom.x + (actionWidth / 2)).toInt(),
                        (pointLeftBottom.y + (actionWidth / 2)).toInt()
                    ),
                    mFramePaint
                )
            }

        }
    }

    override fun onDraw(canvas: Canvas) {

        // Nothing is drawn while paint is null.
        paint?.let { mPaint ->

            trianglePath.reset()
            trianglePath.moveTo(ege0.x, ege0.y)
            trianglePath.lineTo(ege1.x, ege1.y)
            trianglePath.lineTo(ege2.x, ege2.y)
            trianglePath.lineTo(ege0.x, ege0.y)
            trianglePath.close()

            if (isFillMode) {
                mPaint.style = Paint.Style.FILL
            } else {
                mPaint.style = Paint.Style.STROKE
            }

            canvas.drawPath(trianglePath,mPaint)

            if (showFrames) {
                // Frame decorations are drawn with the shared paint set to STROKE. The next onDraw
                // sets the style again from isFillMode.
                mPaint.style = Paint.Style.STROKE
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
    }

    private val trianglePath = Path()

    override fun getRecordBitmap(): Bitmap {
        // The bounding box of the vertices plus recordBitmapPadding on each side gives the bitmap
        // size, truncated by toInt. For example, x values 10, 60 and 30 give a width of 50 + 2 ×
        // padding.
        val right = max(max(ege0.x,ege1.x), ege2.x)
        val left = min(min(ege0.x,ege1.x), ege2.x)
        val bottom = max(max(ege0.y,ege1.y), ege2.y)
        val top = min(min(ege0.y,ege1.y), ege2.y)
        val bitmap = Bitmap.createBitmap(
            (right - left+2* recordBitmapPadding).toInt() ,
            (bottom - top+2* recordBitmapPadding).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val mCanvas = Canvas(bitmap)
        val p0 = getRecordPoint(ege0,left,top)
        val p1 =getRecordPoint(ege1,left,top)
        val p2=getRecordPoint(ege2,left,top)

        val trianglePath = Path()
        trianglePath.reset()
        trianglePath.moveTo(p0.x, p0.y)
        trianglePath.lineTo(p1.x, p1.y)
        trianglePath.lineTo(p2.x, p2.y)
        trianglePath.lineTo(p0.x, p0.y)
        trianglePath.close()

        // This changes the style of the shared paint, and paint!! throws if paint is null.
        if (isFillMode) {
            paint!!.style = Paint.Style.FILL
        } else {
            paint!!.style = Paint.Style.STROKE
        }

        mCanvas.drawPath(trianglePath,paint!!)

        return bitmap
    }

    /**
     * Shifts a vertex into bitmap space by subtracting left and top and adding the padding. When
     * the coordinate equals the minimum according to safeIsEquals, it is set to exactly the
     * padding, so no small float remainder is left.
     */
    private fun getRecordPoint(point: PointF,left:Float,top:Float):PointF{
        val x:Float
        val y:Float
        if(safeIsEquals(point.x, left)){
            x =0f+ recordBitmapPadding
        }else{
            x =(point.x-left)+ recordBitmapPadding
        }
        if(safeIsEquals(point.y, top)){
            y=0f+ recordBitmapPadding
        }else{
            y =(point.y-top)+ recordBitmapPadding
        }
        return PointF(x,y)
    }


    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        // Each vertex gets a handle circle controlWidth across, drawn with a 4-pixel pen on top of
        // the base action points.
        canvas.drawOval(ege0.x-controlWidth/2,ege0.y-controlWidth/2,ege0.x+controlWidth/2,ege0.y+controlWidth/2,getPen(4f))
        canvas.drawOval(ege1.x-controlWidth/2,ege1.y-controlWidth/2,ege1.x+controlWidth/2,ege1.y+controlWidth/2,getPen(4f))
        canvas.drawOval(ege2.x-controlWidth/2,ege2.y-controlWidth/2,ege2.x+controlWidth/2,ege2.y+controlWidth/2,getPen(4f))
    }

    /**
     * Moves only the first vertex by the drag offset. The frame and action points are then rebuilt
     * before the redraw.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        ege0.x+=offX
        ege0.y+=offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint2(offX: Float, offY: Float) {
        ege1.x+=offX
        ege1.y+=offY
        onControlChange()
        parent?.invalidate()
    }

    override fun onActionPoint3(offX: Float, offY: Float) {
        ege2.x+=offX
        ege2.y+=offY
        onControlChange()
        parent?.invalidate()
    }

    /**
     * The frame is the vertex bounding box grown by 36 on each side. For example, x values 100,
     * 200 and 150 give an area from 64 to 236. The four corner points and the totals are reset, so
     * later transforms start from identity.
     */
    override fun onControlChange() {
        val left = min(min(ege0.x, ege1.x), ege2.x)
        val top = min(min(ege0.y, ege1.y), ege2.y)

        val right = max(max(ege0.x, ege1.x), ege2.x)
        val bottom = max(max(ege0.y, ege1.y), ege2.y)
        area =RectF(left-18*2,top-18*2,right+18*2,bottom+18*2)
        pointLeftTop.x=area.left
        pointLeftTop.y=area.top
        pointRightTop.x=area.right
        pointRightTop.y=area.top
        pointLeftBottom.x =area.left
        pointLeftBottom.y =area.bottom
        pointRightBottom.x =area.right
        pointRightBottom.y =area.bottom

        totalTansX = 0f
        totalTansY = 0f
        totalAngle = 0f
        totalScale = 1.0

        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)
    }

    /**
     * Writes the centre of the bounding box into the shared centerPoint and returns that same
     * object. For x from 0 to 100 and y from 20 to 80, the centre is (50, 50).
     */
    override fun getShapeCenterPoint(): PointF {
        val left = min(min(ege0.x,ege1.x), ege2.x)
        val top = min(min(ege0.y,ege1.y), ege2.y)

        val right = max(max(ege0.x,ege1.x), ege2.x)
        val bottom = max(max(ege0.y,ege1.y), ege2.y)
        centerPoint.x = (right-left)/2 + left
        centerPoint.y = (bottom-top)/2 + top
        return centerPoint
    }


    override fun onTouch() {
        super.onTouch()

        Log.i("onTouch", ">>> $transX  $transY $angle")
        // pre-concatenation builds T·R·S, so each point is scaled first, then rotated about
        // centerPoint, and then translated by transX and transY.
        val matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle,  centerPoint.x, centerPoint.y)
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            // The scale is applied as a step from the last applied value. With scale 1.5 and
            // scalePre 1.2, the factor is 1.25, and storing scalePre = 1.5 stops the same step
            // from being applied twice.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }

        // The frame corners and the vertices go through the same matrix, so the frame turns with
        // the triangle instead of being recomputed as an axis-aligned box.
        val pLt = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val pRt = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val pLb = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val pRb = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val fep1 = floatArrayOf(ege0.x,ege0.y)
        val fep2 = floatArrayOf(ege1.x,ege1.y)
        val fep3 = floatArrayOf(ege2.x,ege2.y)
        matrix.mapPoints(pLt)
        matrix.mapPoints(pRt)
        matrix.mapPoints(pLb)
        matrix.mapPoints(pRb)
        matrix.mapPoints(fep1)
        matrix.mapPoints(fep2)
        matrix.mapPoints(fep3)
        pointLeftTop.x=pLt[0]
        pointLeftTop.y=pLt[1]
        pointRightTop.x=pRt[0]
        pointRightTop.y=pRt[1]
        pointLeftBottom.x=pLb[0]
        pointLeftBottom.y=pLb[1]
        pointRightBottom.x=pRb[0]
        pointRightBottom.y=pRb[1]
        ege0.x=fep1[0]
        ege0.y=fep1[1]
        ege1.x=fep2[0]
        ege1.y=fep2[1]
        ege2.x=fep3[0]
        ege2.y=fep3[1]

        // The list is refilled with the same vertex objects, which were changed in place above.
        actionPoints.clear()
        actionPoints.add(ege0)
        actionPoints.add(ege1)
        actionPoints.add(ege2)


        parent?.invalidate()
    }

    override fun isEventOnItem(x: Float, y: Float): Boolean {
        var pWay = false
        // In fill mode, the vertices and the touch point are truncated to integer points for the
        // polygon test. In stroke mode, a touch counts only within 10 pixels of an edge.
        if (isFillMode) {
            pWay = isPointInPolygon(
                arrayOf(
                    android.graphics.Point(ege0.x.toInt(), ege0.y.toInt()),
                    android.graphics.Point(ege1.x.toInt(), ege1.y.toInt()),
                    android.graphics.Point(ege2.x.toInt(), ege2.y.toInt())
                ),
                android.graphics.Point(x.toInt(), y.toInt())
            )
        } else {
            pWay = isPointNearPath(trianglePath, x, y,10f)
        }
        if (pWay) {
            // A hit rebuilds the frame and resets the totals before a new gesture starts.
            onControlChange()
        }
        return pWay
    }

    private fun isPointNearPath(path: Path, targetX: Float, targetY: Float, threshold: Float): Boolean {
        // forceClosed is false, but the path already returns to ege0, so the measured length
        // covers all three sides.
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)

        // 沿着路径逐步检查每个点
        for (i in 0 until ceil(pathLength).toInt()) {
            // Samples one point per unit of length, from 0 up to ceil(length) − 1. An empty path
            // has length 0, so the loop does not run and the result is false.
            pathMeasure.getPosTan(i.toFloat(), pos, tan)
            val distX = pos[0] - targetX
            val distY = pos[1] - targetY
            // Squared distances are compared so no square root is needed. With threshold 10, a
            // point offset by (6, 8) gives 100, which is not under 100, so it misses.
            val distance = distX * distX + distY * distY

            // 如果点击事件的坐标在阈值内，则认为点击事件切到路径上
            if (distance < threshold * threshold) {
                return true
            }
        }
        return false
    }

    /**
     * Loads a recorded transform and runs it through onTouch once. Because scale is set to
     * scalePre × scale, onTouch's step factor scale / scalePre equals the given scale exactly, for
     * example scalePre 1.0 and scale 2 give 2. Afterwards every per-gesture value is set back to
     * identity.
     */
    override fun resetSelectRecordItem(tx:Float, ty:Float,angle:Float,scale: Double,center:PointF) {
        this.transX =tx
        this.transY =ty
        this.angle =angle
        this.scale = scalePre*scale
        totalScale *= scale
        centerPoint.x=center.x
        centerPoint.y=center.y
        onTouch()

        this.transX =0f
        this.transY =0f
        this.angle =0f
        this.scale = 1.0
        scalePre = 1.0
    }

    /**
     * Tests the parent's selectMovePath, not the path argument. The item counts as enclosed only
     * when all three truncated vertices are inside it; otherwise the superclass decides.
     */
    override fun isAroundByPath(path: Path): Boolean {
        parent?.let{
            it.selectMovePath?.let{
                val ege0IsInside = isPointInPolygon(it.toTypedArray(), android.graphics.Point(ege0.x.toInt(), ege0.y.toInt()))
                val ege1IsInside = isPointInPolygon(it.toTypedArray(), android.graphics.Point(ege1.x.toInt(), ege1.y.toInt()))
                val ege2IsInside = isPointInPolygon(it.toTypedArray(), android.graphics.Point(ege2.x.toInt(), ege2.y.toInt()))
                if(ege0IsInside&&ege1IsInside&&ege2IsInside){
                    return true
                }
            }
        }
        return super.isAroundByPath(path)
    }

    /**
     * Saves the frame corners, the transform state and the vertex points field by field.
     * initPanelItem(bean) reads back the same set.
     */
    override fun getItemBean(): PanelItemBean {
        return PanelItemBean(
            angle =angle,
            area_bottom=area.bottom,
            area_left=area.left,
            area_right=area.right,
            area_top=area.top,
            centerPoint_x =centerPoint.x,
            centerPoint_y = centerPoint.y,
            color=lineColor,
            controlWidth=controlWidth,
            isAllowRotate=isAllowRotate,
            isAllowScale=isAllowScale,
            isCanScale = isCanScale,
            isFillMode=isFillMode,
            isUnderPath=isUnderPath,
            layerLevel=layerLevel,
            multiScale=multiScale,
            pointLeftBottom_x = pointLeftBottom.x,
            pointLeftBottom_y = pointLeftBottom.y,
            pointLeftTop_x = pointLeftTop.x,
            pointLeftTop_y = pointLeftTop.y,
            pointRightBottom_x = pointRightBottom.x,
            pointRightBottom_y = pointRightBottom.y,
            pointRightTop_x = pointRightTop.x,
            pointRightTop_y = pointRightTop.y,
            scale=scale,
            scalePre=scalePre,
            showFrames=showFrames,
            strokeWidth=strokeWidth,
            text = text,
            textColor=textColor,
            totalAngle=totalAngle,
            totalScale=totalScale,
            totalTansX=totalTansX,
            totalTansY=totalTansY,
            transX=transX,
            transY=transY,
            ege0_x = ege0.x,
            ege0_y = ege0.y,
            ege1_x = ege1.x,
            ege1_y = ege1.y,
            ege2_x = ege2.x,
            ege2_y = ege2.y
        )
    }

    /**
     * A null bean field becomes zero, false or an empty string. The order matters: strokeWidth and
     * lineColor must be restored before the paint is built from them, and deleteBitmap must be
     * loaded before actionWidth is taken from its width.
     */
    override fun initPanelItem(bean: PanelItemBean) {
        this.angle =bean.angle?:0f
        this.area.bottom=bean.area_bottom?:0f
        this.area.left=bean.area_left?:0f
        this.area.right=bean.area_right?:0f
        this.area.top=bean.area_top?:0f
        this.centerPoint.x =bean.centerPoint_x?:0f
        this.centerPoint.y =bean.centerPoint_y?:0f
        this.lineColor=bean.color?:0
        this.controlWidth=bean.controlWidth?:0f
        this.isAllowRotate=bean.isAllowRotate?:false
        this.isAllowScale=bean.isAllowScale?:false
        this.isCanScale =bean.isCanScale?:false
        this.isFillMode=bean.isFillMode?:false
        this.isUnderPath=bean.isUnderPath?:false
        this.layerLevel=bean.layerLevel?:0
        this.multiScale=bean.multiScale?:0f
        this.pointLeftBottom.x  =bean.pointLeftBottom_x?:0f
        this.pointLeftBottom.y = bean.pointLeftBottom_y?:0f
        this.pointLeftTop.x  =bean.pointLeftTop_x?:0f
        this.pointLeftTop.y = bean.pointLeftTop_y?:0f
        this.pointRightBottom.x  =bean.pointRightBottom_x?:0f
        this.pointRightBottom.y = bean.pointRightBottom_y?:0f
        this.pointRightTop.x  =bean.pointRightTop_x?:0f
        this.pointRightTop.y = bean.pointRightTop_y?:0f
        this.scale=bean.scale?:0.0
        this.scalePre=bean.scalePre?:0.0
        this.showFrames=bean.showFrames?:false
        this.strokeWidth=bean.strokeWidth?:0f
        this.text = bean.text?:""
        this.textColor=bean.textColor?:0
        this.totalAngle=bean.totalAngle?:0f
        this.totalScale=bean.totalScale?:0.0
        this.totalTansX=bean.totalTansX?:0f
        this.totalTansY=bean.totalTansY?:0f
        this.transX=bean.transX?:0f
        this.transY=bean.transY?:0f
        this.ege0.x=bean.ege0_x?:0f
        this.ege0.y=bean.ege0_y?:0f
        this.ege1.x=bean.ege1_x?:0f
        this.ege1.y=bean.ege1_y?:0f
        this.ege2.x=bean.ege2_x?:0f
        this.ege2.y=bean.ege2_y?:0f

        // A fresh paint is always created in STROKE style. onDraw then sets the style from
        // isFillMode.
        paint = Paint().also {
            it.isAntiAlias =true
            it.style = Paint.Style.STROKE
            it.strokeWidth = strokeWidth
            it.color=lineColor
        }

        deleteBitmap = parent?.getCloseBitmap()
        operationBitmap = parent?.getPenSetBitmap()
        scaleBitmap = parent?.getZoomBitmap()


        // Gets the mode icons and sets the fill toggle again, since both depend on parent.
        initPanelItem()

        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
    }

    override fun getItemColor() = lineColor

    /**
     * The colour goes both to lineColor, which is saved in the bean, and to the live paint, so the
     * next draw uses it.
     */
    override fun setItemColor(value: Int) {
        super.setItemColor(value)
        this.lineColor = value
        paint?.color = value
    }

    override fun getShapeArea(): ShapeArea {
        // Gives the vertex bounds without the 36-pixel frame margin that onControlChange adds.
        return ShapeArea(min(ege0.x, min(ege1.x,ege2.x)), min(ege0.y, min(ege1.y,ege2.y)), max(ege0.x, max(ege1.x,ege2.x)), max(ege0.y, max(ege1.y,ege2.y)))
    }

    override fun getItemType(): String {
        return "Triangle"
    }
}
