/*
 * Places an image on the drawing panel as a rotatable, scalable item whose placement is held in
 * four image corners: startPoint and endPoint on one diagonal, and startPoint_ and endPoint_ at
 * the other two corners. It also keeps the frame corners inherited from PanelItem. onDraw derives
 * the image's width and height from those corners, turns the canvas by totalAngle about the
 * diagonal's midpoint and stretches the whole bitmap into that box. transX, transY, angle and
 * scale hold a pending transform that onTouch, resetSelectRecordItem and onZoomUp bake into all
 * eight points with one Matrix, after which onControlChange rebuilds area and the drag handles.
 * getItemBean and initPanelItem save and restore this state, reloading the pixels from bitmapPath.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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

import androidx.core.content.ContextCompat

import java.io.File
import kotlin.math.max
import kotlin.math.min

import site.veldelia.painter.R
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getIntersectPoint
import site.veldelia.painter.core.isPointInPolygon

/**
 * @desp 图片
 */
class PagerItem : PanelItem() {
    companion object {}

    override fun getItemType(): String {
        return "PagerItem"
    }

    /**
     * Decoded pixels drawn by onDraw and getRecordBitmap; stays null when initPanelItem finds no
     * file at bitmapPath, and then only the frame is drawn.
     */
    var bitmap: Bitmap? = null
    /**
     * File the image is decoded from; getItemBean saves it in place of the pixels, and
     * initPanelItem dereferences it with !!, so a restored bean must carry one.
     */
    var bitmapPath: String? = null
    /**
     * One end of the image's diagonal; its midpoint with endPoint is the draw centre, and
     * onActionPoint1 drags it.
     */
    var startPoint = PointF(0f, 0f)
    /**
     * When true, onDraw keeps centerPoint as given instead of recomputing it from the diagonal;
     * resetSelectRecordItem sets it only for the length of its call.
     */
    var isBigScale = false
    var endPoint = PointF(0f, 0f)
    var isTipBefore = false
    /**
     * Corner next to startPoint along the image's height: the distance from startPoint to it is
     * the drawn height.
     */
    var startPoint_ = PointF(0f, 0f)
    /**
     * Corner next to startPoint along the width: its distance from startPoint is the drawn width.
     */
    var endPoint_ = PointF(0f, 0f)
    val rectPath = Path()
    val imgRect = RectF()
    var srcRect = Rect()//原图片选中区域大小
    var destRect = Rect()//放在画布上的矩形框大小
    /**
     * Alpha from 0 to 255, reapplied to paint after every colour change, so it sets how
     * see-through the image is drawn.
     */
    var paperAlpha = 255

    override fun onDraw(canvas: Canvas) {
        paint?.let { pen ->
            bitmap?.let {
                // Otherwise the centre always follows the diagonal's midpoint, so moving
                // startPoint or endPoint moves the image.
                if (!isBigScale) {
                    getShapeCenterPoint()
                }

                // Height and width come from distances between corners rather than coordinate
                // differences, so they stay right for a tilted image; e.g. startPoint (0,0),
                // startPoint_ (0,100) and endPoint_ (200,0) give wz 100 and wy 200.
                val wz = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
                val wy = getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y)

                canvas.save()
                // The box below is laid out unrotated around centerPoint and the canvas turn
                // supplies the tilt; save and restore keep the rotation from reaching the frame
                // and icons drawn afterwards.
                canvas.rotate(totalAngle, centerPoint.x, centerPoint.y)

                // The whole bitmap is the source, so it is stretched to the box and its aspect
                // ratio is not kept.
                srcRect.left = 0
                srcRect.top = 0
                srcRect.right = bitmap!!.width
                srcRect.bottom = bitmap!!.height


                // destRect is wy wide and wz high, centred on centerPoint; e.g. centre (100,50)
                // with wy 200 and wz 100 gives (0,0,200,100). toInt truncates, so edges can shift
                // by under a pixel.
                destRect.left = (centerPoint.x - wy / 2).toInt()
                destRect.top = (centerPoint.y - wz / 2).toInt()
                destRect.right = (centerPoint.x + wy / 2).toInt()
                destRect.bottom = (centerPoint.y + wz / 2).toInt()

                canvas.drawBitmap(bitmap!!, srcRect, destRect, pen)
                canvas.restore()
            }


            // Frame, icons and handles are drawn after the restore, in plain panel coordinates,
            // and only while the item shows its frame.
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
     * Draws the shared rotate icon centred on the frame's bottom-left corner, actionWidth on a
     * side; the source rect is actionWidth square while the cached icon is panelActionWidth
     * square.
     */
    override fun drawRotateIcon(canvas: Canvas) {
        val extraPadding = if (multiScale == 0f) 20f else 20f * multiScale
        if (showFrames) {
            val ox = actionWidth / 2
            val bitmap = getRotateActionBitmap()
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                Rect(
                    (pointLeftBottom.x - ox).toInt(),
                    (pointLeftBottom.y - ox).toInt(),
                    (pointLeftBottom.x + ox).toInt(),
                    (pointLeftBottom.y + ox).toInt()
                ),
                mFramePaint
            )
        }
    }

    /**
     * Renders the rotate drawable into a panelActionWidth-square bitmap once and caches it on
     * parent, so every item on that panel reuses it; parent must be non-null or the !! calls
     * throw.
     */
    fun getRotateActionBitmap(): Bitmap{
        if(parent?.rotateActionBitmap == null) {
            val icon =
                parent!!.context.getDrawable(R.drawable.ic_panel_item_rotate)
            val bitmap = Bitmap.createBitmap(
                parent!!.panelActionWidth,
                parent!!.panelActionWidth,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            icon!!.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)

            parent!!.rotateActionBitmap = bitmap
        }

        return parent!!.rotateActionBitmap!!
    }

    /**
     * Renders the image alone into a new bitmap that is the rotated image's bounds plus
     * recordBitmapPadding on every side. For example, 200x100 unrotated with a padding of 10 gives
     * 220x120, and turned by 90 degrees 120x220, with the image centered.
     */
    override fun getRecordBitmap(): Bitmap {
        val wz = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
        val wy = getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y)
        // Mapping the unrotated wy by wz box through a pure rotation gives the size of its rotated
        // bounding box.
        val bounds = RectF(0f, 0f, wy, wz).also { Matrix().apply { setRotate(totalAngle) }.mapRect(it) }
        // Local centre of the output bitmap, shadowing the field; the image box is centred here
        // and the canvas turned about it, as onDraw does about the item's centre.
        val centerPoint = PointF(bounds.width() / 2 + recordBitmapPadding, bounds.height() / 2 + recordBitmapPadding)

        val sourceRect = Rect().apply {
            left = 0
            top = 0
            right = bitmap?.width ?: 0
            bottom = bitmap?.height ?: 0
        }
        val targetRect = Rect().apply {
            left = (centerPoint.x - wy / 2).toInt()
            top = (centerPoint.y - wz / 2).toInt()
            right = (centerPoint.x + wy / 2).toInt()
            bottom = (centerPoint.y + wz / 2).toInt()
        }
        // toInt truncates the rotated bounds, so turning 100x100 by 45 degrees, about 141.4 wide,
        // gives 141 plus the padding.
        val bitmap = Bitmap.createBitmap(
            bounds.width().toInt() + recordBitmapPadding * 2,
            bounds.height().toInt() + recordBitmapPadding * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.rotate(totalAngle, centerPoint.x, centerPoint.y)
        // An image whose file was missing at load has no bitmap and, as in onDraw, is skipped.
        this.bitmap?.let { canvas.drawBitmap(it, sourceRect, targetRect, paint!!) }

        return bitmap
    }

    /**
     * Adds to the inherited handles a circle of diameter controlWidth around each diagonal corner,
     * the two points that onActionPoint1 and onActionPoint2 drag.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(
            startPoint.x - controlWidth / 2,
            startPoint.y - controlWidth / 2,
            startPoint.x + controlWidth / 2,
            startPoint.y + controlWidth / 2,
            getPen(4f)!!
        )
        canvas.drawOval(
            endPoint.x - controlWidth / 2,
            endPoint.y - controlWidth / 2,
            endPoint.x + controlWidth / 2,
            endPoint.y + controlWidth / 2,
            getPen(4f)!!
        )
    }


    /**
     * Drags startPoint by the offset with endPoint fixed; the side corners are recomputed through
     * getIntersectPoint from their old spots and the new diagonal. The frame corners follow the
     * same pattern, with pointLeftTop moving and pointRightBottom fixed, and onControlChange then
     * rebuilds area and handles before the redraw.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY

        // startPoint must already hold its new position here, since both side corners are
        // recomputed from it.
        val rt = getIntersectPoint(startPoint_, endPoint, startPoint)
        startPoint_.x = rt.x
        startPoint_.y = rt.y

        val rt2 = getIntersectPoint(endPoint_, endPoint, startPoint)
        endPoint_.x = rt2.x
        endPoint_.y = rt2.y

        pointLeftTop.x += offX
        pointLeftTop.y += offY

        val ifp = getIntersectPoint(pointLeftBottom, pointRightBottom, pointLeftTop)
        pointLeftBottom.x = ifp.x
        pointLeftBottom.y = ifp.y

        val ifp1 = getIntersectPoint(pointRightTop, pointRightBottom, pointLeftTop)
        pointRightTop.x = ifp1.x
        pointRightTop.y = ifp1.y
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Mirror of onActionPoint1 for endPoint: startPoint and pointLeftTop stay put while endPoint
     * and pointRightBottom move and the side corners are recomputed against them.
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY

        val rt = getIntersectPoint(startPoint_, startPoint, endPoint)
        startPoint_.x = rt.x
        startPoint_.y = rt.y

        val rt2 = getIntersectPoint(endPoint_, startPoint, endPoint)
        endPoint_.x = rt2.x
        endPoint_.y = rt2.y

        pointRightBottom.x += offX
        pointRightBottom.y += offY

        val ifp = getIntersectPoint(pointLeftBottom, pointLeftTop, pointRightBottom)
        pointLeftBottom.x = ifp.x
        pointLeftBottom.y = ifp.y

        val ifp1 = getIntersectPoint(pointRightTop, pointLeftTop, pointRightBottom)
        pointRightTop.x = ifp1.x
        pointRightTop.y = ifp1.y
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Rebuilds the axis-aligned selection area from the frame's edge lengths around the diagonal
     * midpoint and makes the two diagonal corners the only drag handles.
     */
    override fun onControlChange() {
        val movePath = RectF(
            (if (startPoint.x < endPoint.x) startPoint else endPoint).x - 36,
            (if (startPoint.y < endPoint.y) startPoint else endPoint).y - 36,
            (if (startPoint.x < endPoint.x) endPoint else startPoint).x + 36,
            (if (startPoint.y < endPoint.y) endPoint else startPoint).y + 36,
        )

        val shapeCenterPoint = getShapeCenterPoint()
        // w1 is the frame's left edge and w2 its top edge, so area is the frame unrotated; e.g.
        // edges 100 and 200 around centre (100,50) give area (0,0,200,100).
        val w1 = getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val w2 = getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)
        area.left = shapeCenterPoint.x - w2 / 2
        area.top = shapeCenterPoint.y - w1 / 2
        area.right = shapeCenterPoint.x + w2 / 2
        area.bottom = shapeCenterPoint.y + w1 / 2
        getShapeCenterPoint()

        // Pending translation and scale are already written into the points, so the totals return
        // to identity.
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
        // 添加移动、缩放、选中等需要显示选框的操作点

        actionPoints.clear()
        // The list holds the live PointF objects, so later in-place edits to startPoint and
        // endPoint move the handles too.
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
    }

    /**
     * Writes the diagonal's midpoint into the shared centerPoint and returns that same object, so
     * a caller keeping the result sees later updates; e.g. (0,0) and (200,100) give (100,50).
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2f
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2f
        return centerPoint
    }

    /**
     * Bakes the pending gesture into all eight corner points, so image corners and frame corners
     * stay in step, then resets the handles and redraws.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        // Each pre call acts before what the matrix already holds, so a point is scaled about the
        // centre first, then rotated by angle, then shifted by transX and transY.
        val matrix = Matrix().apply {
            preTranslate(transX, transY)
            preRotate(angle, centerPoint.x, centerPoint.y)
            if (isAllowScale) {
                Log.i("isAllowScale", ">>> $scale  $scalePre ")
                preScale(
                    (scale / scalePre).toFloat(),
                    (scale / scalePre).toFloat(),
                    centerPoint.x,
                    centerPoint.y
                )
                // scale is a running total, so only the ratio since the last call is applied and
                // scalePre records what is now baked in; e.g. scale 1.2 and then 1.5 gives factors
                // 1.2 and 1.25.
                scalePre = scale
            }
        }

        val floatpoints = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val floatpoints1 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val floatpoints2 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val floatpoints3 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val floatpoints4 = floatArrayOf(startPoint.x, startPoint.y)
        val floatpoints5 = floatArrayOf(endPoint.x, endPoint.y)
        val floatpoints6 = floatArrayOf(startPoint_.x, startPoint_.y)
        val floatpoints7 = floatArrayOf(endPoint_.x, endPoint_.y)

        matrix.mapPoints(floatpoints)
        matrix.mapPoints(floatpoints1)
        matrix.mapPoints(floatpoints2)
        matrix.mapPoints(floatpoints3)
        matrix.mapPoints(floatpoints4)
        matrix.mapPoints(floatpoints5)
        matrix.mapPoints(floatpoints6)
        matrix.mapPoints(floatpoints7)
        pointLeftTop.x = floatpoints[0]
        pointLeftTop.y = floatpoints[1]
        pointRightTop.x = floatpoints1[0]
        pointRightTop.y = floatpoints1[1]
        pointLeftBottom.x = floatpoints2[0]
        pointLeftBottom.y = floatpoints2[1]
        pointRightBottom.x = floatpoints3[0]
        pointRightBottom.y = floatpoints3[1]
        startPoint.x = floatpoints4[0]
        startPoint.y = floatpoints4[1]
        endPoint.x = floatpoints5[0]
        endPoint.y = floatpoints5[1]
        startPoint_.x = floatpoints6[0]
        startPoint_.y = floatpoints6[1]
        endPoint_.x = floatpoints7[0]
        endPoint_.y = floatpoints7[1]

        // totalAngle is left as it is here; resetSelectRecordItem adds angle to it itself before
        // calling this.
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

        parent?.invalidate()
    }

    /**
     * A hit also refreshes area and the handles from the current corners.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val rt = super.isEventOnItem(x, y)
        if (rt)
            onControlChange()
        return rt
    }


    /**
     * Walks the path's length in steps of one unit and reports whether any sampled point lies
     * within threshold of (x, y), comparing squared distances to skip a square root. PathMeasure
     * here covers only the first contour, an empty path gives false, and the cost grows with path
     * length.
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        // 创建 PathMeasure 对象
        val pathMeasure = PathMeasure(path, false)

        // 遍历路径上的所有线段
        val point = FloatArray(2)
        val tangent = FloatArray(2)
        var offset = 0f

        while (offset < pathMeasure.length) {
            // 获取当前线段上的点
            pathMeasure.getPosTan(offset, point, tangent)

            // 计算当前点与指定点之间距离的平方
            val dx = point[0] - x
            val dy = point[1] - y

            // 如果距离小于指定的阈值，则返回 true
            if (dx * dx + dy * dy < threshold * threshold) {
                return true
            }

            offset += 1f
        }

        // 如果未找到小于阈值的点，则返回 false
        return false
    }

    /**
     * Applies a transform given from outside by loading it as the pending gesture, baking it in
     * with onTouch and then clearing every pending value back to identity.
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
        this.totalAngle += angle

        // onTouch applies scale / scalePre, so premultiplying makes that ratio equal the given
        // scale; e.g. scalePre 1.0 and scale 2.0 double the size.
        this.scale = scale * scalePre

        // The given centre becomes the pivot for rotation and scale instead of this item's own
        // midpoint.
        this.centerPoint.x = center.x
        this.centerPoint.y = center.y
        isBigScale = true
        onTouch()

        // This recomputes centerPoint from the moved diagonal, so the given pivot does not outlast
        // the call.
        onControlChange()

        this.transX = 0f
        this.transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
        isBigScale = false
    }

    /**
     * With a selection polygon on the panel, the item counts as enclosed only if all four image
     * corners, truncated to whole pixels, lie inside it; otherwise the inherited test on path
     * decides.
     */
    override fun isAroundByPath(path: Path): Boolean {
        parent?.selectMovePath?.let {
            if (isPointInPolygon(
                    it.toTypedArray(),
                    Point(startPoint.x.toInt(), startPoint.y.toInt())
                ) &&
                isPointInPolygon(
                    it.toTypedArray(),
                    Point(endPoint.x.toInt(), endPoint.y.toInt())
                ) &&
                isPointInPolygon(
                    it.toTypedArray(),
                    Point(startPoint_.x.toInt(), startPoint_.y.toInt())
                ) &&
                isPointInPolygon(
                    it.toTypedArray(),
                    Point(endPoint_.x.toInt(), endPoint_.y.toInt())
                )
            )
                return true
        }

        return super.isAroundByPath(path)
    }

    /**
     * Snapshots geometry, transform state and styling; the pixels are not stored, only bitmapPath,
     * so reloading needs that file.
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
            endPoint__y = endPoint_.y,
            imgBitmapPath = bitmapPath,
            paperAlpha = paperAlpha,
        )
    }

    /**
     * Restores from a bean, falling back to zero, false or an empty string for absent fields, then
     * rebuilds the paint and icons and decodes the image.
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
        bitmapPath = bean.imgBitmapPath
        paperAlpha = bean.paperAlpha

        // The image is drawn with this paint, so its alpha, taken from paperAlpha, controls the
        // image's transparency; style and stroke width do not affect drawBitmap.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@PagerItem.strokeWidth
            color = this@PagerItem.lineColor
        }
        paint!!.alpha = paperAlpha
        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // Handle size follows the close icon's width when the panel has one.
        deleteBitmap?.let {
            actionWidth = it.width.toFloat()
        }
        // A missing file leaves bitmap null, and the item then draws only its frame.
        if (File(bitmapPath!!).exists()) {
            bitmap = BitmapFactory.decodeFile(bitmapPath)
        }
        // Replaces the panel's zoom bitmap taken above with a zoom-and-rotate icon rendered
        // panelActionWidth square.
        parent?.let {
            val icon =
                ContextCompat.getDrawable(it.context, R.drawable.ic_editor_zoom_in_rotaion)
            val bitmap =
                Bitmap.createBitmap(it.panelActionWidth, it.panelActionWidth, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            icon!!.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, null, true)
        }
    }

    /**
     * Setting a colour also sets the paint's alpha from that colour, so paperAlpha is reapplied to
     * keep the image's transparency.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        this.lineColor = color
        this.paint?.color = color
        paint?.alpha = this.paperAlpha
    }

    override fun getItemColor(): Int {
        return this.lineColor
    }

    /**
     * Axis-aligned bounding box of the four image corners, which also covers a tilted image; e.g.
     * corners (0,0), (200,0), (0,100) and (200,100) give (0,0,200,100).
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(
            (min(
                min(startPoint.x, endPoint.x),
                min(startPoint_.x, endPoint_.x)
            )), (min(
                min(startPoint.y, endPoint.y),
                min(startPoint_.y, endPoint_.y)
            )), max(
                max(startPoint.x, endPoint.x),
                max(startPoint_.x, endPoint_.x)
            ), max(
                max(startPoint.y, endPoint.y),
                max(startPoint_.y, endPoint_.y)
            )
        )
    }

    /**
     * Snaps totalAngle to a multiple of 90 when it is close to one, then turns all eight points by
     * the same correction about centerPoint; remainders between the two bounds of
     * DEFAULT_ANGLE_RANGE return unchanged.
     */
    override fun onZoomUp() {
        val rotateAngle = totalAngle
        // Kotlin's % keeps the dividend's sign, hence abs; a remainder just above zero is dropped
        // by toInt, which truncates toward zero, e.g. 93 to 90 and -93 to -90 when 3 is under the
        // first bound.
        if (Math.abs(totalAngle % 90f) < DEFAULT_ANGLE_RANGE.first && Math.abs(totalAngle % 90f) > 0) {
            totalAngle = ((totalAngle / 90f).toInt() * 90f)
        } else if (Math.abs(totalAngle % 90f) > DEFAULT_ANGLE_RANGE.second) {
            // A remainder above the second bound steps one further from zero before truncating:
            // 178/90 + 1 is 2.98, truncated to 2, so 180; -178 likewise gives -180.
            totalAngle =
                (((if (totalAngle < 0f) totalAngle / 90f - 1 else totalAngle / 90f + 1)).toInt() * 90f)
        } else return

        val matrix = Matrix().apply {
            // Turning by only the difference keeps the points in step with the snapped totalAngle;
            // e.g. 93 to 90 turns them by -3 degrees.
            preRotate(totalAngle - rotateAngle, centerPoint.x, centerPoint.y)
        }
        val floatpoints = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val floatpoints1 = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val floatpoints2 = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val floatpoints3 = floatArrayOf(pointRightBottom.x, pointRightBottom.y)
        val floatpoints4 = floatArrayOf(startPoint.x, startPoint.y)
        val floatpoints5 = floatArrayOf(endPoint.x, endPoint.y)
        val floatpoints6 = floatArrayOf(startPoint_.x, startPoint_.y)
        val floatpoints7 = floatArrayOf(endPoint_.x, endPoint_.y)

        matrix.mapPoints(floatpoints)
        matrix.mapPoints(floatpoints1)
        matrix.mapPoints(floatpoints2)
        matrix.mapPoints(floatpoints3)
        matrix.mapPoints(floatpoints4)
        matrix.mapPoints(floatpoints5)
        matrix.mapPoints(floatpoints6)
        matrix.mapPoints(floatpoints7)
        pointLeftTop.x = floatpoints[0]
        pointLeftTop.y = floatpoints[1]
        pointRightTop.x = floatpoints1[0]
        pointRightTop.y = floatpoints1[1]
        pointLeftBottom.x = floatpoints2[0]
        pointLeftBottom.y = floatpoints2[1]
        pointRightBottom.x = floatpoints3[0]
        pointRightBottom.y = floatpoints3[1]
        startPoint.x = floatpoints4[0]
        startPoint.y = floatpoints4[1]
        endPoint.x = floatpoints5[0]
        endPoint.y = floatpoints5[1]
        startPoint_.x = floatpoints6[0]
        startPoint_.y = floatpoints6[1]
        endPoint_.x = floatpoints7[0]
        endPoint_.y = floatpoints7[1]

        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)

        parent?.invalidate()
    }

    /**
     * Replaces bitmap with a left-right mirror of itself; the corners, bitmapPath and totalAngle
     * stay as they are, and nothing happens when no image is loaded.
     */
    fun rotateBitmap() {
        bitmap?.let {
            val matrix = Matrix()
            matrix.postScale(-1f, 1f) // 横向翻转为-1，纵向翻转为-1
            bitmap = Bitmap.createBitmap(
                it,
                0,
                0,
                it.width,
                it.height,
                matrix,
                true
            )
        }
    }
}
