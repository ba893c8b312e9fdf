/*
 * Holds an image placed on a drawing panel as a rotatable rectangle, drawing the bitmap into a
 * rectangle sized from its corner points and turned by totalAngle around centerPoint. Two
 * draggable corners, startPoint and endPoint, and their partners startPoint_ and endPoint_
 * describe the image, while the inherited pointLeftTop family tracks the selection frame. Each
 * gesture path, namely onTouch, onActionPoint1, onActionPoint2 and onZoomUp, moves or recomputes
 * both sets together, then refreshes actionPoints and asks the parent to redraw. onControlChange
 * rebuilds area from the frame corners after size changes. initPanelItem restores state from a
 * PanelItemBean, loads the bitmap from bitmapPath and ends with cachePoints, so resetPointsByCache
 * can return to the loaded layout.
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
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import site.veldelia.painter.R
import site.veldelia.painter.core.getCropBitmap
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getIntersectPoint
import site.veldelia.painter.core.isPointInPolygon

/**
 * Panel item for a placed picture; rotation is kept in totalAngle and applied at draw time, while
 * the corner points are kept in panel coordinates after every move, turn or scale.
 */
class ImageItem : PanelItem() {

    /**
     * Diagonal corners that the user drags through onActionPoint1 and onActionPoint2; both objects
     * are put into actionPoints by reference, so later edits to their x and y are seen there
     * without re-adding them.
     */
    var startPoint: PointF = PointF(0F, 0F)
    var endPoint: PointF = PointF(0F, 0F)

    //左边上对应碰撞点
    var startPoint_: PointF = PointF(0F, 0F)

    //右边下对应碰撞点
    var endPoint_: PointF = PointF(0F, 0F)

    /**
     * Setting the bitmap also fills cacheBitmap, but only while cacheBitmap is still null, so the
     * first image stored there stays cached even if bitmap is replaced later.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            if (cacheBitmap == null) {
                // copy() gives an immutable ARGB_8888 duplicate, so the cached pixels stay apart
                // from the shown bitmap; a null value or a failed copy leaves cacheBitmap null and
                // the next assignment tries again.
                cacheBitmap = value?.copy(Bitmap.Config.ARGB_8888, false)
            }
        }

    /**
     * When true, onDraw draws around the centerPoint already stored instead of recomputing it as
     * the midpoint of startPoint and endPoint.
     */
    var isBigScale: Boolean = false

    //图片文件路径
    var bitmapPath: String? = null

    //从四个点形成的区域内容
    val rectPath = Path()

    //图片显示区域缩放变动
    val imgRect = RectF()

    //裁剪坐标，原图坐标
    var srcRect = Rect()

    //最终在屏幕上显示区域
    var destRect = Rect()

    //首次绘制时的显示区域
    var cacheDestRect: Rect? = null

    //缓存的原图
    var cacheBitmap: Bitmap? = null

    //修改保存点的坐标数据
    var cacheStartPoint: PointF = PointF(0F, 0F)
    /**
     * Together with cacheStartPoint these hold the snapshot written by cachePoints and read back
     * by resetPointsByCache.
     */
    var cacheEndPoint: PointF = PointF(0F, 0F)
    var cacheStartPoint_: PointF = PointF(0F, 0F)
    var cacheEndPoint_: PointF = PointF(0F, 0F)
    /**
     * Alpha from 0 to 255 applied to paint, and through it to the drawn bitmap, by initPanelItem
     * and setItemColor.
     */
    var paperAlpha = 255
    var isTipBefore = false

    /**
     * Draws the bitmap only when both paint and bitmap exist, then the frame and its icons when
     * showFrames is set; a null paint draws nothing at all.
     */
    override fun onDraw(canvas: Canvas) {
        val localPaint = paint
        if (localPaint != null) {
            if (bitmap != null) {
                if (!isBigScale) {
                    //没有缩放就计算一次， 因为包含平移和旋转的碰撞计算，要改变centerPoint
                    getShapeCenterPoint()
                }

                // item_w is the getDistance of startPoint and startPoint_, item_h that of
                // startPoint and endPoint_; taking getDistance as the length between them, after
                // resetByCrop these are the image's height and width, so a 200 by 100 crop gives
                // item_w 100 and item_h 200.
                val item_w = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
                val item_h = getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y)
                // Rotation is applied to the canvas around centerPoint, so the bitmap is drawn
                // into an axis-aligned destRect and turned as a whole; restore() lets the frame
                // and icons below draw without this rotation, using corner points that onTouch and
                // onZoomUp already turned.
                canvas.save()
                canvas.rotate(totalAngle, centerPoint.x, centerPoint.y)
                srcRect.apply {
                    left = 0
                    top = 0
                    right = bitmap!!.width
                    bottom = bitmap!!.height
                }
                // destRect is centered on centerPoint with item_h across and item_w down; with
                // center (200, 150), item_h 200 and item_w 100 it spans (100, 100) to (300, 200),
                // truncated to whole pixels.
                destRect.apply {
                    left = (centerPoint.x - item_h / 2).toInt()
                    top = (centerPoint.y - item_w / 2).toInt()
                    right = (centerPoint.x + item_h / 2).toInt()
                    bottom = (centerPoint.y + item_w / 2).toInt()
                }
                // This method writes cacheDestRect only while it is null, so it keeps the first
                // destRect drawn.
                if (cacheDestRect == null) {
                    cacheDestRect = Rect(destRect.left, destRect.top, destRect.right, destRect.bottom)
                }
                canvas.drawBitmap(bitmap!!, srcRect, destRect, localPaint)
                canvas.restore()
            }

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
     * Renders the image alone into a new bitmap, rotated by totalAngle around its own local center
     * instead of its panel position, with the same item_w and item_h sizing as onDraw; paint must
     * already be set, as initPanelItem does, or the !! below throws.
     */
    override fun getRecordBitmap(): Bitmap {
        val item_w = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
        val item_h = getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y)
        // The record bitmap uses its own local center, padded by recordBitmapPadding on every
        // side of the rotated image's bounds, so the rotated image stays inside the output bitmap.
        val bounds = RectF(0f, 0f, item_h, item_w).also { Matrix().apply { setRotate(totalAngle) }.mapRect(it) }
        var point = PointF(
            recordBitmapPadding + bounds.width() / 2f,
            recordBitmapPadding + bounds.height() / 2f
        )
        var srcRect = Rect().apply {
            left = 0
            top = 0
            right = bitmap?.width ?: 0
            bottom = bitmap?.height ?: 0
        }
        // Same layout as the destRect in onDraw, centered on the local point instead of
        // centerPoint, so the image sits in the middle of the padded output.
        val destRect = Rect().apply {
            left = (point.x - item_h / 2).toInt()
            top = (point.y - item_w / 2).toInt()
            right = (point.x + item_h / 2).toInt()
            bottom = (point.y + item_w / 2).toInt()
        }

        // Output size is the rotated bounds plus twice the padding on each axis, for example 200
        // by 100 unrotated with padding 10 gives 220 by 120, and turned by 90 degrees 120 by 220.
        val bmp = Bitmap.createBitmap(
            bounds.width().toInt() + 2 * recordBitmapPadding,
            bounds.height().toInt() + 2 * recordBitmapPadding,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)
        canvas.rotate(totalAngle, point.x, point.y)
        // An image whose file was missing at load has no bitmap and, as in onDraw, is skipped.
        bitmap?.let { canvas.drawBitmap(it, srcRect, destRect, paint!!) }
        return bmp
    }

    /**
     * Draws the rotate icon as an actionWidth square centered on pointLeftBottom, taking the
     * top-left actionWidth square of the source; the icon is fetched from the parent once and
     * reused, and nothing is drawn while no parent is attached and none was fetched.
     */
    override fun drawRotateIcon(canvas: Canvas) {
        if (showFrames) {
            if (rotateBitmap == null && parent != null) {
                rotateBitmap = parent!!.getCropBitmap()
            }
            if (rotateBitmap != null) {
                val leftTop = actionWidth / 2
                canvas.drawBitmap(
                    rotateBitmap!!,
                    Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                    Rect(
                        (pointLeftBottom.x - leftTop).toInt(),
                        (pointLeftBottom.y - leftTop).toInt(),
                        (pointLeftBottom.x + leftTop).toInt(),
                        (pointLeftBottom.y + leftTop).toInt()
                    ),
                    mFramePaint
                )
            }
        }
    }

    /**
     * Adds circular handles of diameter controlWidth at startPoint and endPoint, the two corners
     * that onActionPoint1 and onActionPoint2 move, on top of the inherited handles.
     */
    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)
        canvas.drawOval(
            startPoint.x - controlWidth / 2,
            startPoint.y - controlWidth / 2,
            startPoint.x + controlWidth / 2,
            startPoint.y + controlWidth / 2,
            getPen(1 * 4f)
        )
        canvas.drawOval(
            endPoint.x - controlWidth / 2,
            endPoint.y - controlWidth / 2,
            endPoint.x + controlWidth / 2,
            endPoint.y + controlWidth / 2,
            getPen(1 * 4f)
        )
    }

    /**
     * Moves startPoint by the drag offset, then replaces startPoint_ and endPoint_ with what
     * getIntersectPoint returns for each old corner together with endPoint and the moved
     * startPoint; endPoint itself stays fixed.
     */
    override fun onActionPoint1(offX: Float, offY: Float) {
        startPoint.x += offX
        startPoint.y += offY
        var crossP = getIntersectPoint(startPoint_, endPoint, startPoint)
        startPoint_.x = crossP.x
        startPoint_.y = crossP.y
        crossP = getIntersectPoint(endPoint_, endPoint, startPoint)
        endPoint_.x = crossP.x
        endPoint_.y = crossP.y
        //内部点对应变换
        pointLeftTop.x += offX
        pointLeftTop.y += offY
        crossP = getIntersectPoint(pointLeftBottom, pointRightBottom, pointLeftTop)
        pointLeftBottom.x = crossP.x
        pointLeftBottom.y = crossP.y
        crossP = getIntersectPoint(pointRightTop, pointRightBottom, pointLeftTop)
        pointRightTop.x = crossP.x
        pointRightTop.y = crossP.y
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Mirror of onActionPoint1 for the opposite corner: endPoint and pointRightBottom move,
     * startPoint and pointLeftTop stay fixed, and the side corners come from getIntersectPoint
     * with the fixed and moved corners.
     */
    override fun onActionPoint2(offX: Float, offY: Float) {
        endPoint.x += offX
        endPoint.y += offY
        var crossP = getIntersectPoint(startPoint_, startPoint, endPoint)
        startPoint_.x = crossP.x
        startPoint_.y = crossP.y
        Log.i(
            "onActionPoint2",
            "startPoint_: $startPoint_  -- endPoint: $endPoint  -- $startPoint"
        )
        crossP = getIntersectPoint(endPoint_, startPoint, endPoint)
        endPoint_.x = crossP.x
        endPoint_.y = crossP.y
        //内部点对应变换
        pointRightBottom.x += offX
        pointRightBottom.y += offY
        crossP = getIntersectPoint(pointLeftBottom, pointLeftTop, pointRightBottom)
        pointLeftBottom.x = crossP.x
        pointLeftBottom.y = crossP.y
        crossP = getIntersectPoint(pointRightTop, pointLeftTop, pointRightBottom)
        pointRightTop.x = crossP.x
        pointRightTop.y = crossP.y
        onControlChange()
        parent?.invalidate()
    }

    /**
     * Copies values rather than references, so later edits to the live points leave the snapshot
     * unchanged until the next call.
     */
    fun cachePoints() {
        cacheStartPoint.x = startPoint.x
        cacheStartPoint.y = startPoint.y
        cacheEndPoint.x = endPoint.x
        cacheEndPoint.y = endPoint.y
        cacheStartPoint_.x = startPoint_.x
        cacheStartPoint_.y = startPoint_.y
        cacheEndPoint_.x = endPoint_.x
        cacheEndPoint_.y = endPoint_.y
    }

    //重置
    fun resetPointsByCache() {
        // Restores the corners saved by cachePoints and rebuilds area and the frame corners as an
        // axis-aligned box padded by 36 on each side, which takes startPoint as the upper left
        // corner; start (100, 100) and end (300, 200) give area (64, 64, 336, 236).
        startPoint.x = cacheStartPoint.x
        startPoint.y = cacheStartPoint.y
        endPoint.x = cacheEndPoint.x
        endPoint.y = cacheEndPoint.y
        startPoint_.x = cacheStartPoint_.x
        startPoint_.y = cacheStartPoint_.y
        endPoint_.x = cacheEndPoint_.x
        endPoint_.y = cacheEndPoint_.y
        val rect = RectF(
            startPoint.x - 36, startPoint.y - 36,
            endPoint.x + 36, endPoint.y + 36
        )
        area = rect

        pointLeftTop.x = rect.left
        pointLeftTop.y = rect.top
        pointRightTop.x = rect.right
        pointRightTop.y = rect.top
        pointLeftBottom.x = rect.left
        pointLeftBottom.y = rect.bottom
        pointRightBottom.x = rect.right
        pointRightBottom.y = rect.bottom
        // onControlChange must run after the frame corners are set, because it sizes area from the
        // distances between them.
        onControlChange()
        parent?.invalidate()
    }

    //裁剪后重置
    fun resetByCrop(offSetX: Float, offSetY: Float, widthNew: Float, heightNew: Float) {
        // Moves startPoint by the crop offset and rebuilds an unrotated rectangle of the new size
        // from it, with startPoint_ at its lower left and endPoint_ at its upper right; start
        // (100, 100), offset (20, 10) and size 150 by 80 give an image from (120, 110) to (270,
        // 190).
        startPoint.x += offSetX
        startPoint.y += offSetY
        endPoint.x = startPoint.x + widthNew
        endPoint.y = startPoint.y + heightNew
        startPoint_.x = startPoint.x
        startPoint_.y = endPoint.y
        endPoint_.x = endPoint.x
        endPoint_.y = startPoint.y
        val rect = RectF(
            startPoint.x - 36, startPoint.y - 36,
            endPoint.x + 36, endPoint.y + 36
        )
        area = rect

        pointLeftTop.x = rect.left
        pointLeftTop.y = rect.top
        pointRightTop.x = rect.right
        pointRightTop.y = rect.top
        pointLeftBottom.x = rect.left
        pointLeftBottom.y = rect.bottom
        pointRightBottom.x = rect.right
        pointRightBottom.y = rect.bottom
        onControlChange()
        parent?.invalidate()
    }

    //大小变化要重新定位坐标和形状
    override fun onControlChange() {
        // Re-centers area on the midpoint of startPoint and endPoint with the frame's current
        // width and height, then clears the accumulated translation and scale and refills
        // actionPoints; it runs after each corner drag and each reset.
        RectF(
            (if (startPoint.x < endPoint.x) startPoint else endPoint).x - 36,
            (if (startPoint.y < endPoint.y) startPoint else endPoint).y - 36,
            (if (startPoint.x < endPoint.x) endPoint else startPoint).x + 36,
            (if (startPoint.y < endPoint.y) endPoint else startPoint).y + 36
        )

        //四个点坐标
        val scaleOverCenter = getShapeCenterPoint()
        // Frame sides are measured between corners rather than read from area, so a turned frame
        // keeps its own size; an unrotated frame from (64, 64) to (336, 236) around center (200,
        // 150) gives item_w 272, item_h 172 and the same area back.
        val item_h = getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val item_w = getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)
        area.left = scaleOverCenter.x - item_w / 2
        area.top = scaleOverCenter.y - item_h / 2
        area.right = scaleOverCenter.x + item_w / 2
        area.bottom = scaleOverCenter.y + item_h / 2

        getShapeCenterPoint()
        // After each resize the totals restart from zero translation and scale 1.
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
    }

    /**
     * Writes the midpoint of startPoint and endPoint into the shared centerPoint and returns that
     * object; start (100, 100) and end (300, 200) give (200, 150).
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2f
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2f
        return centerPoint
    }

    /**
     * Applies the latest gesture step to all eight tracked points through one matrix; because each
     * call pre-concatenates, a point is scaled first, then rotated by angle around centerPoint,
     * then moved by transX and transY.
     */
    override fun onTouch() {
        super.onTouch()
        //整体 = 平移 + 旋转（ + 缩放）
        Log.i("onTouch", ">>> $transX  $transY $angle")
        val matrix = Matrix().apply {
            preTranslate(transX, transY)
            preRotate(angle, centerPoint.x, centerPoint.y)
        }
        // Scale is applied as a ratio to the previous step and scalePre is then advanced, so going
        // from 1.2 to 1.5 scales by 1.25 now rather than by 1.5 again.
        if (isAllowScale) {
            Log.i("isAllowScale", ">>> $scale  $scalePre ")
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            scalePre = scale
        }
        // Each point is copied into its own array because mapPoints overwrites its argument in
        // place; results go back into the same PointF objects so actionPoints stays valid.
        val leftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val rightTop = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val leftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val rightBottom = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        val start = floatArrayOf(startPoint.x, startPoint.y)
        val end = floatArrayOf(endPoint.x, endPoint.y)

        //碰撞点
        val start_ = floatArrayOf(startPoint_.x, startPoint_.y)
        val end_ = floatArrayOf(endPoint_.x, endPoint_.y)

        matrix.mapPoints(leftTop)
        matrix.mapPoints(rightTop)
        matrix.mapPoints(leftBottom)
        matrix.mapPoints(rightBottom)

        matrix.mapPoints(start)
        matrix.mapPoints(end)

        matrix.mapPoints(start_)
        matrix.mapPoints(end_)

        pointLeftTop.x = leftTop[0]
        pointLeftTop.y = leftTop[1]
        pointRightTop.x = rightTop[0]
        pointRightTop.y = rightTop[1]
        pointLeftBottom.x = leftBottom[0]
        pointLeftBottom.y = leftBottom[1]
        pointRightBottom.x = rightBottom[0]
        pointRightBottom.y = rightBottom[1]

        startPoint.x = start[0]
        startPoint.y = start[1]
        endPoint.x = end[0]
        endPoint.y = end[1]

        startPoint_.x = start_[0]
        startPoint_.y = start_[1]
        endPoint_.x = end_[0]
        endPoint_.y = end_[1]

        // actionPoints is refilled with the same two objects, keeping the order startPoint then
        // endPoint.
        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
        parent?.invalidate()
    }

    /**
     * A hit on the item also recomputes area and resets the gesture totals before the caller acts
     * on it.
     */
    override fun isEventOnItem(x: Float, y: Float): Boolean {
        val result = super.isEventOnItem(x, y)
        if (result) {
            onControlChange()
        }
        return result
    }

    /**
     * 沿路径每隔1像素取一个点，
     * 只要有一个点与(x, y)的距离小于threshold，就返回true，否则返回false。
     */
    private fun isPointNearPath(path: Path, x: Float, y: Float, threshold: Float): Boolean {
        val pathMeasure = PathMeasure(path, false)
        val pathPoint = floatArrayOf(0f, 0f)
        val pathTangent = floatArrayOf(0f, 0f)
        var distance = 0f

        while (distance < pathMeasure.length) {
            pathMeasure.getPosTan(distance, pathPoint, pathTangent)
            val dx = pathPoint[0] - x
            val dy = pathPoint[1] - y
            if (dx * dx + dy * dy < threshold * threshold) {
                return true
            }
            distance += 1f
        }
        return false
    }

    /**
     * Applies an outside transform once through onTouch: scale is stored as scale times scalePre
     * so that the ratio scale / scalePre inside onTouch equals the requested factor, for example
     * scalePre 1.0 and scale 2.0 give 2.0. The angle is also added to totalAngle so onDraw turns
     * the bitmap to match the moved corners.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        center: PointF
    ) {
        transX = tx // dx
        transY = ty // dy
        this.angle = angle
        totalAngle += angle
        this.scale = scale * scalePre

        centerPoint.x = center.x
        centerPoint.y = center.y

        isBigScale = true
        onTouch()
        onControlChange() //重置边界矩形范围
        // The step values return to neutral afterwards, so a later onTouch starts from no move, no
        // turn and scale 1.
        transX = 0f
        transY = 0f
        this.angle = 0f
        this.scale = 1.0
        scalePre = 1.0
        isBigScale = false
    }

    /**
     * Counts the image as enclosed when all four image corners, truncated to whole pixels, lie
     * inside the parent's selectMovePath polygon; with no parent or path, or with any corner
     * outside, the inherited test on the path decides.
     */
    override fun isAroundByPath(path: Path): Boolean {
        // 四个角点是否都在选择路径围成的多边形内
        parent?.selectMovePath?.apply {
            if (isPointInPolygon(
                    toTypedArray(),
                    Point(startPoint.x.toInt(), startPoint.y.toInt())
                ) && isPointInPolygon(
                    toTypedArray(),
                    Point(endPoint.x.toInt(), endPoint.y.toInt())
                ) && isPointInPolygon(
                    toTypedArray(),
                    Point(startPoint_.x.toInt(), startPoint_.y.toInt())
                ) && isPointInPolygon(
                    toTypedArray(),
                    Point(endPoint_.x.toInt(), endPoint_.y.toInt())
                )
            ) {
                return true
            }
        }

        return super.isAroundByPath(path)
    }

    /**
     * Snapshot for saving: only bitmapPath is stored, not the pixels, so the image file must still
     * exist when initPanelItem reads it back.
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
            transY = transY,
            imgBitmapPath = bitmapPath,
            startPoint__x = startPoint_.x,
            startPoint__y = startPoint_.y,
            endPoint__x = endPoint_.x,
            endPoint__y = endPoint_.y,
            paperAlpha = paperAlpha
        )
    }

    /**
     * Restores state from a bean, treating each missing value as zero, false or empty, then
     * rebuilds paint, the icons and the bitmap; bitmapPath must be non-null here or the !! below
     * throws.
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
        Log.i("bitmapPath", ">>> $${bean.imgBitmapPath}")
        bitmapPath = bean.imgBitmapPath
        paperAlpha = bean.paperAlpha
        // This stroke-style paint is also the one passed to drawBitmap, where its alpha, set from
        // paperAlpha, makes the image translucent.
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@ImageItem.strokeWidth
            color = lineColor
        }
        paint!!.alpha = paperAlpha

        deleteBitmap = parent?.closeBitmap
        operationBitmap = parent?.penSetBitmap
        scaleBitmap = parent?.zoomBitmap
        // actionWidth follows the delete icon's width, which sizes the icon rectangles such as the
        // rotate icon.
        deleteBitmap?.also {
            actionWidth = it.width.toFloat()
        }

        val file = File(bitmapPath!!)
        Log.i("bitmapPath", "bitmapPath=== $bitmapPath")
        // If the file is missing, bitmap stays null and onDraw and getRecordBitmap skip the image;
        // assigning it here also runs the setter that fills cacheBitmap.
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(bitmapPath!!)
        }
        // The zoom icon is rebuilt from a drawable at panelActionWidth square, replacing the
        // zoomBitmap taken from the parent above; the !! on getDrawable throws if the resource
        // cannot be loaded.
        parent?.apply {
            val drawable: Drawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_editor_zoom_in_rotaion
                )!!
            val bitmap = Bitmap.createBitmap(
                panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, null, true)
        }

        //缓存起始关键数据还原重置
        cachePoints()
    }

    /**
     * Setting the paint color also replaces its alpha with the color's own, so paperAlpha is
     * applied again afterwards.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        lineColor = color
        paint?.color = lineColor
        paint?.alpha = paperAlpha
    }

    override fun getItemColor(): Int {
        return lineColor
    }

    /**
     * Bounding box over all four image corners, so it covers the image at any rotation.
     */
    override fun getShapeArea(): ShapeArea {
        return ShapeArea(
            min(min(startPoint.x, endPoint.x), min(startPoint_.x, endPoint_.x)),
            min(min(startPoint.y, endPoint.y), min(startPoint_.y, endPoint_.y)),
            max(max(startPoint.x, endPoint.x), max(startPoint_.x, endPoint_.x)),
            max(max(startPoint.y, endPoint.y), max(startPoint_.y, endPoint_.y))
        )
    }

    //拖动结束按照角度重置
    override fun onZoomUp() {
        // Snaps totalAngle to a multiple of 90 when the remainder is below
        // DEFAULT_ANGLE_RANGE.first (back) or above DEFAULT_ANGLE_RANGE.second (forward), then
        // turns all tracked points by the difference around centerPoint so the geometry matches
        // the drawn rotation; other angles return unchanged, and an exact multiple of 90 never
        // takes the first branch.
        val preAgle = totalAngle
        if (abs(totalAngle % 90F) < DEFAULT_ANGLE_RANGE.first && abs(totalAngle % 90F) > 0) {
            // Truncating toward zero drops the remainder, so 95 becomes 90 and -95 becomes -90.
            totalAngle = (totalAngle / 90).toInt() * 90f
        } else if (abs(totalAngle % 90F) > DEFAULT_ANGLE_RANGE.second) {
            // Stepping one unit away from zero before truncating rounds outward, so 178 becomes
            // 180 and -178 becomes -180.
            totalAngle = ((if (totalAngle < 0) totalAngle / 90 - 1 else totalAngle / 90 + 1).toInt()) * 90f
        } else {
            return
        }
        // Only the difference is rotated, because the points already carry the rotation from
        // before snapping.
        val angle = totalAngle - preAgle
        val matrix = Matrix().apply {
            preRotate(angle, centerPoint.x, centerPoint.y)
        }
        val leftTop = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val rightTop = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val leftBottom = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val rightBottom = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        val start = floatArrayOf(startPoint.x, startPoint.y)
        val end = floatArrayOf(endPoint.x, endPoint.y)

        //碰撞点
        val start_ = floatArrayOf(startPoint_.x, startPoint_.y)
        val end_ = floatArrayOf(endPoint_.x, endPoint_.y)

        matrix.mapPoints(leftTop)
        matrix.mapPoints(rightTop)
        matrix.mapPoints(leftBottom)
        matrix.mapPoints(rightBottom)

        matrix.mapPoints(start)
        matrix.mapPoints(end)

        matrix.mapPoints(start_)
        matrix.mapPoints(end_)

        pointLeftTop.x = leftTop[0]
        pointLeftTop.y = leftTop[1]
        pointRightTop.x = rightTop[0]
        pointRightTop.y = rightTop[1]
        pointLeftBottom.x = leftBottom[0]
        pointLeftBottom.y = leftBottom[1]
        pointRightBottom.x = rightBottom[0]
        pointRightBottom.y = rightBottom[1]

        startPoint.x = start[0]
        startPoint.y = start[1]
        endPoint.x = end[0]
        endPoint.y = end[1]

        startPoint_.x = start_[0]
        startPoint_.y = start_[1]
        endPoint_.x = end_[0]
        endPoint_.y = end_[1]

        actionPoints.clear()
        actionPoints.add(startPoint)
        actionPoints.add(endPoint)
        parent?.invalidate()
    }

    /**
     * Fixed type tag returned for every ImageItem.
     */
    override fun getItemType(): String {
        return "ImageItem"
    }

    companion object
}
