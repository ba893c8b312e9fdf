/*
 * Draws a dashed straight segment on a drawing panel, where the segment is fixed by two mutable
 * endpoints. onDraw rebuilds the shared path from those endpoints on every frame. After an
 * endpoint is dragged, onControlChange recomputes the padded area, the four corner points and the
 * action handles. onTouch moves the corners and endpoints through a matrix built from the pending
 * translation, rotation and scale, and resetSelectRecordItem reuses that path to replay a recorded
 * transform. getItemBean and initPanelItem copy the state out to a bean and back in, and
 * initPanelItem also builds the dashed paint.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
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

class DashLine : PanelItem() {
    /**
     * startPoint and endPoint are the only geometry this item draws. actionPoints stores these
     * same PointF objects, so moving an endpoint in place also moves its handle.
     */
    var startPoint = PointF(0f, 0f)
    var endPoint = PointF(0f, 0f)

    /**
     * Nothing is drawn while paint is null. The path is reset first, so it holds only the current
     * segment and never keeps older ones.
     */
    override fun onDraw(canvas: Canvas) {
        paint?.let {
            path.reset()
            path.moveTo(startPoint.x, startPoint.y)
            path.lineTo(endPoint.x, endPoint.y)
            canvas.drawPath(path, it)


            if (showFrames) {
                drawArea(canvas)
                drawDeleteIcon(canvas)
                drawOperationIcon(canvas)
                drawRotateIcon(canvas)
                drawScaleIcon(canvas)
                drawItemRotateIcon(canvas);
                drawActionPoint(canvas)
            }
        }

    }

    //截取元素区域的图片
    override fun getRecordBitmap(): Bitmap {
        //获取起点和终点坐标，坐标顺序，从左到右
        val left = PointF()
        val right = PointF()
        var bitmap: Bitmap? = null

        // Example: start (100,50), end (40,130) and padding 10 give a width of 60+20=80 and a
        // height of 80+20=100.
        bitmap = Bitmap.createBitmap(
            (abs(startPoint.x - endPoint.x) + (recordBitmapPadding * 2)).toInt(),
            (abs(startPoint.y - endPoint.y) + (recordBitmapPadding * 2)).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        //判断起点终点
        if (startPoint.x < endPoint.x) {
            left.x = 0f + recordBitmapPadding!!
            right.x = endPoint.x - startPoint.x + recordBitmapPadding!!
        } else {
            //判断起点终点
            right.x = 0f + recordBitmapPadding!!
            left.x = startPoint.x - endPoint.x + recordBitmapPadding!!

        }
        if (startPoint.y < endPoint.y) {
            left.y = 0f + recordBitmapPadding!!
            right.y = endPoint.y - startPoint.y + recordBitmapPadding!!
        } else {
            //判断起点终点
            right.y = 0f + recordBitmapPadding!!
            left.y = startPoint.y - endPoint.y + recordBitmapPadding!!
        }

        val tempPath = Path().apply {
            moveTo(left.x, left.y)
            lineTo(right.x, right.y)
        }

        canvas.drawPath(tempPath, paint!!)

        return bitmap
    }

    /**
     * After the base drawing, adds one circle of diameter controlWidth centred on each endpoint.
     * These circles are the handles that onActionPoint1 and onActionPoint2 move.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)

        //画起点控制点
        canvas.drawOval(
            startPoint.x - controlWidth / 2,
            startPoint.y - controlWidth / 2,
            startPoint.x + controlWidth / 2,
            startPoint.y + controlWidth / 2,
            getPen(4f)
        )
        //画终点控制点
        canvas.drawOval(
            endPoint.x - controlWidth / 2,
            endPoint.y - controlWidth / 2,
            endPoint.x + controlWidth / 2,
            endPoint.y + controlWidth / 2,
            getPen(4f)
        )
    }

    //根据action点的xm  ym移动 图形相关坐标,实现图形更改
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x = startPoint.x + offX;
        startPoint.y = startPoint.y + offY;
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Works the same way as onActionPoint1, but for the end handle.
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x = endPoint.x + offX;
        endPoint.y = endPoint.y + offY;
        onControlChange()
        parent?.invalidate()
    }


    /**
     * The pre-concatenated matrix is T·R·S, so each point is scaled about centerPoint, then
     * rotated about it, then translated. centerPoint is used as it stands and is not recomputed
     * here.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> " + transX + "  " + transY + " " + angle)
        val matrix = Matrix().apply {
            preTranslate(transX, transY)
            preRotate(angle, centerPoint.x, centerPoint.y)
            if (isAllowScale) {
                Log.i("isAllowScale", ">>> " + scale + "  " + scalePre + " ")
                // Only the change since the last call is applied. For example, scale 1.5 after
                // scalePre 1.2 gives a factor of 1.25, and scalePre then becomes 1.5 so the next
                // call does not apply it twice.
                preScale((scale / scalePre).toFloat(), (scale / scalePre).toFloat(), centerPoint.x, centerPoint.y)
                scalePre = scale
            }
        }
        val values = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val values1 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val values2 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val values3 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val values4 = floatArrayOf(startPoint.x, startPoint.y)
        val values5 = floatArrayOf(endPoint.x, endPoint.y)
        matrix.mapPoints(values)
        matrix.mapPoints(values1)
        matrix.mapPoints(values2)
        matrix.mapPoints(values3)
        matrix.mapPoints(values4)
        matrix.mapPoints(values5)

        pointLeftTop.x = values[0]
        pointLeftTop.y = values[1]
        pointRightTop.x = values1[0]
        pointRightTop.y = values1[1]

        pointLeftBottom.x = values2[0]
        pointLeftBottom.y = values2[1]
        pointRightBottom.x = values3[0]
        pointRightBottom.y = values3[1]

        startPoint.x = values4[0]
        startPoint.y = values4[1]
        endPoint.x = values5[0]
        endPoint.y = values5[1]

        // The handle list is refilled with the same endpoint objects that were just moved.
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

        parent?.invalidate()
    }

    /**
     * Writes the midpoint into the shared centerPoint and returns that same object. For example,
     * (100,50) and (40,130) give (70,90).
     */
    override fun getShapeCenterPoint(): PointF {

        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2

        return centerPoint
    }

    /**
     * area is the endpoints' bounding box grown by 36 on each side, so (100,50) and (40,130) give
     * left 4, top 14, right 136, bottom 166. The accumulated totals are reset to no translation,
     * no rotation and scale 1.
     */
    override fun onControlChange() {

        area = RectF(
            (if (startPoint.x < endPoint.x) startPoint else endPoint).x - 36,
            (if (startPoint.y < endPoint.y) startPoint else endPoint).y - 36,
            (if (startPoint.x < endPoint.x) endPoint else startPoint).x + 36,
            (if (startPoint.y < endPoint.y) endPoint else startPoint).y + 36
        )

        pointLeftTop.set(area.left, area.top)
        pointRightTop.set(area.right, area.top)
        pointLeftBottom.set(area.left, area.bottom)
        pointRightBottom.set(area.right, area.bottom)

        totalTansX = 0f
        totalTansY = 0f
        totalAngle = 0f
        totalScale = 1.0

        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

    }

    /**
     * A hit also calls onControlChange, which rebuilds the area and clears the accumulated totals
     * as a side effect of the test.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val bl = isPointOnLine(startPoint, endPoint, PointF(x, y));
        if (bl) {
            onControlChange()
        }
        return bl;
    }


    /**
     * 点point是否在由pointStart 和 pointEnd决定的线段上
     * 先计算点到直线的距离，再判断点是否在线段的坐标范围内
     */
    private fun isPointOnLine(pointStart: PointF, pointEnd: PointF, point: PointF): Boolean {

        val a = pointStart.x
        val b = pointStart.y
        val c = pointEnd.x
        val d = pointEnd.y
        val x = point.x
        val y = point.y


        val dis = abs((x - a) * (d - b) - (y - b) * (c - a)) / sqrt((c - a) * (c - a) + (d - b) * (d - b))

        if (dis > 10) {  //点到线距离 大于指定距离 不在线上 直接返回
            return false
        }
        //判断 点是否在 线起点X到终点X之间
        var flag1: Boolean = point.x >= Math.min(pointStart.x, pointEnd.x)
        if (flag1)
            Log.i("isPointOnLine", "555555555555")
        var flag2: Boolean = point.x <= Math.max(pointStart.x, pointEnd.x)
        if (flag2)
            Log.i("isPointOnLine", "44444444444444")
        //判断 点是否在 线起点Y到终点Y之间
        var flag3: Boolean = point.y >= Math.min(pointStart.y, pointEnd.y)
        if (flag3)
            Log.i("isPointOnLine", "3333333333333333")
        var flag4: Boolean = point.y <= Math.max(pointStart.y, pointEnd.y)
        if (flag4)
            Log.i("isPointOnLine", "222222222222222")

        // A segment that is nearly vertical (x span of 20 or less) is checked only against its y
        // range, and one that is nearly horizontal only against its x range. Otherwise the tight
        // box would cut off the tolerance band. Example: the segment (100,0)-(100,200) with a
        // touch at (105,50) gives dis=5, and since only y is checked, it returns true.
        return if (abs(pointStart.x - pointEnd.x) <= 20) {
            flag3 && flag4
        } else if (abs(pointStart.y - pointEnd.y) <= 20) {
            flag1 && flag2
        } else {
            flag1 && flag2 && flag3 && flag4
        }


    }

    /**
     * Loads a recorded transform as the pending values and runs onTouch once. Setting scale to
     * scalePre·scale makes onTouch's ratio scale/scalePre equal the given factor. Afterwards the
     * pending values are reset to identity, so a later onTouch does not repeat the transform.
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
        this.scale = scalePre * scale
        // totalScale builds up as a product across replays.
        totalScale *= scale


        centerPoint.x = center.x
        centerPoint.y = center.y

        onTouch()
        transX = 0f
        transY = 0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0
    }

    /**
     * A single Path is shared by onDraw and getItemPath, so callers see the segment from the last
     * draw.
     */
    val path: Path = Path()

    override fun getItemPath(): Path {
        return path
    }

    /**
     * 判断本图形的起点和终点是否都在选择路径围成的多边形内
     */
    override fun isAroundByPath(path: Path): Boolean {


        parent?.selectMovePath?.toTypedArray()?.apply {
            if (isPointInPolygon(this, Point(startPoint.x.toInt(), startPoint.y.toInt()))
                && isPointInPolygon(this, Point(endPoint.x.toInt(), endPoint.y.toInt())))
                return true
        }

        return super.isAroundByPath(path)
    }


    /**
     * The arguments are positional, so their order is tied to the PanelItemBean constructor. Note
     * that endPoint passes y before x, while startPoint passes x before y.
     */
    override fun getItemBean(): PanelItemBean {
        return PanelItemBean(
            this.angle,
            this.area.bottom,
            this.area.left,
            this.area.right,
            this.area.top,
            this.centerPoint.x,
            this.centerPoint.y,
            this.lineColor,
            this.controlWidth,
            this.endPoint.y,
            this.endPoint.x,
            this.isAllowRotate,
            this.isAllowScale,
            this.isCanScale,
            this.isFillMode,
            this.isUnderPath,
            this.layerLevel,
            this.multiScale,
            this.pointLeftBottom.x,
            this.pointLeftBottom.y,
            this.pointLeftTop.x,
            this.pointLeftTop.y,
            this.pointRightBottom.x,
            this.pointRightBottom.y,
            this.pointRightTop.x,
            this.pointRightTop.y,
            this.scale,
            this.scalePre,
            this.showFrames,
            this.startPoint.x,
            this.startPoint.y,
            this.strokeWidth,
            this.text,
            this.textColor,
            this.totalAngle,
            this.totalScale,
            this.totalTansX,
            this.totalTansY,
            this.transX,
            this.transY
        )
    }

    /**
     * Each absent bean field falls back to 0, false or an empty string. scale and scalePre also
     * fall back to 0.0.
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

        //获取画笔

        val tempPen: Paint = with(Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)) {
            strokeWidth = this@DashLine.strokeWidth
            setARGB(255, 255, 255, 255)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(
                floatArrayOf(
                    if (this@DashLine.strokeWidth > 0) this@DashLine.strokeWidth * 2 else 1f * 2,
                    if (this@DashLine.strokeWidth > 0) this@DashLine.strokeWidth * 2 else 1f * 2
                ), 0f
            )
            // This replaces the white colour set above, so the dash colour comes from the restored
            // lineColor.
            color = this@DashLine.lineColor
            this
        }

        paint = tempPen
        // The handle bitmaps are taken from the parent. actionWidth is updated only when a delete
        // bitmap exists, and is otherwise left as it was.
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap

        deleteBitmap?.let {
            actionWidth = deleteBitmap!!.width.toFloat()
        }
    }

    override fun getItemColor() = lineColor

    /**
     * Keeps lineColor and the live paint in step, so the next draw and the next getItemBean both
     * use the new colour.
     */
    override fun setItemColor(value: Int) {
        super.setItemColor(value)
        lineColor = value
        paint?.color = lineColor
    }

    /**
     * The plain bounding box of the endpoints, without the 36-unit margin that onControlChange
     * adds to area.
     */
    override fun getShapeArea(): ShapeArea {

        return ShapeArea(min(startPoint.x, endPoint.x), min(startPoint.y, endPoint.y),
            max(startPoint.x, endPoint.x), max(startPoint.y, endPoint.y))
    }

    override fun getItemType(): String {
        return "DashLine"

    }

    companion object

}
