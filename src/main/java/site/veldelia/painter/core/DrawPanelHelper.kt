/*
 * Manages the selection frame of the drawing view. It measures the bounding box of stroke and item
 * records, lays out the frame and its action squares around that box, and turns touches on the
 * frame into moves, scale drags, rotations and taps on update, play, delete or close. It renders
 * the unselected strokes into one view-sized cache bitmap and the selected ones into a frame-sized
 * bitmap, which is redrawn each frame under the transform built up since the cache was made. All
 * gesture state lives in top-level mutable variables, so initFrameParams must lay out rectMove and
 * the areas before _dispatchTouch hit-tests them, and releasePathParams returns everything to
 * identity. The caches are rebuilt only after releaseCachePath has nulled pathCacheBitmap;
 * invalidatePath only sets isPathCache and requests a redraw.
 */
package site.veldelia.painter.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import site.veldelia.painter.LogUtil
import site.veldelia.painter.R
import site.veldelia.painter.core.pen.BasePen
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.painter.core.shape.TextItem
import site.veldelia.painter.deepClone

/**
 * Codes for the gesture a frame touch started. _dispatchTouch stores one in actionType_ on
 * ACTION_DOWN, chosen by which area was hit, and branches on it in ACTION_MOVE and ACTION_UP.
 */
internal const val PANEL_ACTION_NULL: Int = 0
internal const val PANEL_ACTION_FRAME_MOVE: Int = 1
internal const val PANEL_ACTION_FRAME_DRAG: Int = 2
internal const val PANEL_ACTION_PLAY: Int = 3
internal const val PANEL_ACTION_CLOSE: Int = 4
internal const val PANEL_ACTION_PEN: Int = 5
internal const val PANEL_ACTION_CLOSE_FRAME: Int = 6//编辑模式关闭
internal const val PANEL_ACTION_SHOW_FRAME: Int = 7
internal const val PANEL_ACTION_FRAME_DELETE: Int = 8//真正删除
internal const val PANEL_ACTION_FRAME_UPDATE: Int = 9// 编辑修改
internal const val PANEL_ACTION_FRAME_ROTATE: Int = 10//旋转

/**
 * Holds the current gesture code across every event of one touch sequence. ACTION_UP does not
 * reset it, so it keeps the last gesture's value until the next ACTION_DOWN.
 */
internal var actionType_ = PANEL_ACTION_NULL

/**
 * Pivot for drag-scaling and rotating. It is taken from getPathCenterPoint on ACTION_DOWN and
 * stays fixed for the whole gesture, so distances and angles are always measured from the same
 * point.
 */
var centerPoint_: PointF = PointF(0f, 0f)

/**
 * move 变换记录值
 */
var frameDownX = 0F
var frameDownY = 0F
/**
 * Pointer position at the previous event. FRAME_MOVE passes only the step since this position to
 * resetSelectRecordItem, so the records move incrementally while frameTransX/Y hold the total.
 */
var frameMoveX = 0F
var frameMoveY = 0F
/**
 * Total frame translation since the frame was laid out. The underscore copies snapshot it at
 * ACTION_DOWN, and each move adds the pointer offset from the down point to that snapshot.
 */
var frameTransX = 0F
var frameTransX_ = 0F
var frameTransY = 0F
var frameTransY_ = 0F

/**
 * Frame rotation in degrees and frame scale factor, where 1.0 means unscaled. The underscore
 * copies are the values at gesture start; drag and rotate compute the new value relative to them.
 */
var frameAngle = 0F
var frameAngle_ = 0F
var frameScale = 1.0
var frameScale_ = 1.0

/**
 * Rotation and scale already applied to the record coordinates. Each move applies only the
 * difference, the angle delta or the scale ratio. Example: going from scale 1.2 to 1.5 multiplies
 * the points by 1.5 / 1.2 = 1.25.
 */
var frameAngleLast = 0F
var frameScaleLast = 1.0
/**
 * Frame transform at the moment the selected-stroke bitmap was rendered. onDrawByCachePath draws
 * that bitmap with only the change since these values, because the bitmap already contains the
 * earlier state.
 */
var frameTransXCache = 0F
var frameTransYCache = 0F
var frameAngleCache = 0F
var frameScaleCache = 1.0

var totalAngle_ = 0F
var totalScale_ = 0.0

/**
 * 按下移动状态记录点
 */
val downPoint: PointF = PointF()
val movePoint: PointF = PointF()

/**
 * 选择框记录
 */
var rectMove: RectF = RectF()
/**
 * Pivot passed to resetSelectRecordItem. A move shifts it by the same step as the records, so a
 * later rotation or scale turns about the moved content.
 */
var moveCenter: PointF = PointF()
/**
 * Hit squares of the frame's actions, each panelActionWidth wide in frame coordinates: drag at
 * bottom-right, rotate at top-middle, close at top-left, play at bottom-left and update at
 * top-right, matching where the icons are drawn.
 */
var dragArea: RectF = RectF()
var rotateArea: RectF = RectF()
var pathCloseArea: RectF = RectF()
var pathPlayArea: RectF = RectF()
var pathUpdateArea: RectF = RectF()

/**
 * Tap threshold in pixels. A down/up pair closer than this is treated as a click. Example: dx 3
 * and dy 3 give sqrt(18) ≈ 4.24, which counts as a tap.
 */
const val MIN_MOVE_DISTANCE: Int = 5

var actionChildType: Int = 0
var selectItem: Int = 0
var tX: Int = 0
var tY: Int = 0
/**
 * The last listener passed to setOnActionClick. Being top-level, it is shared by every view in the
 * process.
 */
var actionClick_: OnActionClick? = null

/**
 * Returns the top-left corner of the records' bounding box: the smallest x and y over every stroke
 * point and over each item's shape area. An empty list yields (0,0). Example: points (10,40) and
 * (25,5) give (10,5). Records contributing no coordinates leave the 99999 start values in place.
 */
fun getTranslate(destPath: ArrayList<PaintRecorder>): Translate {
    Log.i("getTranslate", "size is : ${destPath.size}")
    if (destPath.isEmpty()) {
        return Translate(0f, 0f)
    }
    var minX: Float = 99999f
    var minY: Float = 99999f
    for (tmp in destPath) {
        // A stroke record contributes each of its raw points, while a panel item contributes the
        // minimum corner of its shape area.
        if (!tmp.isPanelItem) {
            for (p in tmp.paths) {
                if (p.drawEvent.x < minX) {
                    minX = p.drawEvent.x
                }
                if (p.drawEvent.y < minY) {
                    minY = p.drawEvent.y
                }
            }
        } else {
            if (tmp.panelItem.getShapeArea().minX < minX) {
                minX = tmp.panelItem.getShapeArea().minX
            }
            if (tmp.panelItem.getShapeArea().minY < minY) {
                minY = tmp.panelItem.getShapeArea().minY
            }
        }
    }
    return Translate(minX, minY)
}

/**
 * Sets startX/startY from the first point of the first frame. The pen builds its path from that
 * point, and the resulting current point is offset 2 left and 32 up. It returns without change
 * when there are no records, no first frame or no points. When allowReset is set, the view's
 * pathColor replaces the recorded color.
 */
fun DrawPanelView.getStartPoint() {
    if (null == prePlayRecorders || prePlayRecorders!!.isEmpty()) {
        return
    }
    val first = getFirstFrame() ?: return
    val firstPen = first!!.getPen(if (allowReset) pathColor else first!!.color)
    if (first!!.paths.size == 0) {
        return
    }
    firstPen.buildPath(first!!.paths[0]!!.drawEvent)
    startX = firstPen.mCurPoint.x - 2f
    startY = firstPen.mCurPoint.y - 32f
    Log.i("playStartFrame", "startX y : ${startX}  ${startY}")
}

/**
 * Mirror of getTranslate, returning the bottom-right corner: the largest x and y over all stroke
 * points and item shape areas, starting from -9999. An empty list yields (0,0), so both corners
 * are then zero.
 */
fun getMaxTranslate(destPath: ArrayList<PaintRecorder>): Translate {
    if (destPath.isEmpty()) {
        return Translate(0f, 0f)
    }
    var maxX: Float = -9999f
    var maxY: Float = -9999f
    for (tmp in destPath) {
        if (!tmp.isPanelItem) {
            for (p in tmp.paths) {
                if (p.drawEvent.x > maxX) {
                    maxX = p.drawEvent.x
                }
                if (p.drawEvent.y > maxY) {
                    maxY = p.drawEvent.y
                }
            }
        } else {
            if (tmp.panelItem.getShapeArea().maxX > maxX) {
                maxX = tmp.panelItem.getShapeArea().maxX
            }
            if (tmp.panelItem.getShapeArea().maxY > maxY) {
                maxY = tmp.panelItem.getShapeArea().maxY
            }
        }
    }
    return Translate(maxX, maxY)
}

fun DrawPanelView.setOnActionClick(actionClick: OnActionClick) {
    // Storing the listener globally lets other code reach it through actionClick_ after the
    // view-level listeners below are wired.
    actionClick_ = actionClick
    // The frame's play and pen-set icons report through this view's own listeners.
    setOnPathPlayListener(object : DrawPanelView.OnPathPlayListener {
        override fun onPathPlay() = actionClick.onPlayer()
        // stopPlaying always reports false through this adapter.
        override fun stopPlaying(): Boolean = false
    })
    setPathUpdateListener { actionClick.onPenSet() }
}

/**
 * Width of the box between the two corners, treating a null x as 0. Example: min 10 and max 70
 * give 60.
 */
fun getPathWidth(min: Translate, max: Translate): Float {
    return (max.x ?: 0f) - (min.x ?: 0f)
}

fun getPathHeight(min: Translate, max: Translate): Float {
    return (max.y ?: 0f) - (min.y ?: 0f)
}

/**
 * Midpoint of the bounding box of all records, computed as min plus half the width. Example: min
 * (10,5) and max (70,45) give (40,25). With no records it logs and returns (0,0). The corners are
 * recomputed for every term.
 */
fun DrawPanelView.getRotationCenter(): PointF {
    val point = PointF(0f, 0f)
    if (null == prePlayRecorders || prePlayRecorders!!.isEmpty()) {
        LogUtil.instance.i("DrawPanelHelper", "getCenterPoint error null")
        return point
    }

    point.x = getTranslate(prePlayRecorders).x!! +
            getPathWidth(
                getTranslate(prePlayRecorders),
                getMaxTranslate(prePlayRecorders)
            ) / 2f
    point.y = getTranslate(prePlayRecorders).y!! +
            getPathHeight(
                getTranslate(prePlayRecorders),
                getMaxTranslate(prePlayRecorders)
            ) / 2f
    return point
}

/**
 * Same midpoint for an explicit list, computed as the average of the max and min corners. An empty
 * list yields (0,0).
 */
fun getRotationCenter(path: ArrayList<PaintRecorder>): PointF {
    val point = PointF(0f, 0f)
    if (path.isEmpty()) {
        LogUtil.instance.i("DrawPanelHelper", "getCenterPoint error null")
        return point
    }

    point.x = (getMaxTranslate(path).x!! +
            getTranslate(path).x!!) / 2f
    point.y = (getMaxTranslate(path).y!! +
            getTranslate(path).y!!) / 2f
    return point
}

/**
 * The view-centre terms cancel, so the result is transX plus the box centre. Example: width 1000,
 * minX 100, box width 200 and transX 30 give sideX = -(100 - 400) = 300 and x = 30 - 300 + 500 =
 * 230, which equals 30 + 100 + 100.
 */
fun DrawPanelView.getCenterPoint(): PointF {
    val point = PointF(0f, 0f)
    if (null == prePlayRecorders || prePlayRecorders!!.isEmpty()) {
        LogUtil.instance.i("DrawPanelHelper", "getCenterPoint error null")
        return point
    }
    val pathWidth =
        getPathWidth(getTranslate(prePlayRecorders), getMaxTranslate(prePlayRecorders))
    val pathHeight =
        getPathHeight(getTranslate(prePlayRecorders), getMaxTranslate(prePlayRecorders))
    point.x = width / 2f
    point.y = height / 2f
    val sideX = -(getTranslate(prePlayRecorders).x!! - (width / 2f - pathWidth / 2f))
    val sideY = -(getTranslate(prePlayRecorders).y!! - (height / 2f - pathHeight / 2f))
    point.x = transX - sideX + point.x
    point.y = transY - sideY + point.y
    return point
}

/**
 * Centre of the item's rectangle placed in the middle of the view, shifted by the item's own
 * transX/transY.
 */
fun DrawPanelView.getItemCenterPoint(item: PanelItem): PointF {
    val point = PointF(0f, 0f)
    point.x = getItemCenter(item).x + item.transX
    point.y = getItemCenter(item).y + item.transY
    return point
}

/**
 * Centre of getItemRect. It depends only on the item's size and the view size, not on where the
 * item's area sits.
 */
fun DrawPanelView.getItemCenter(panelItem: PanelItem?): PointF {
    val itemRect = getItemRect(panelItem)
    return PointF(itemRect.centerX(), itemRect.centerY())
}

/**
 * Rectangle of the item's area size, centred in the view. Example: a 1080x1920 view and a 200x100
 * area give (440, 910, 640, 1010). A null item throws because of the non-null assertion.
 */
fun DrawPanelView.getItemRect(panelItem: PanelItem?): RectF {
    val width = width.toFloat()
    val height = height.toFloat()
    val itemWidth = panelItem!!.area.right - panelItem.area.left
    val itemHeight = panelItem.area.bottom - panelItem.area.top
    return RectF(
        ((width - itemWidth) / 2).toFloat(),
        ((height - itemHeight) / 2).toFloat(),
        ((width + itemWidth) / 2).toFloat(),
        ((height + itemHeight) / 2).toFloat()
    )
}

/** Lays the editor frame and its action areas out around [recorders], the selected ones unless given. */
fun DrawPanelView.initFrameParams(recorders: ArrayList<PaintRecorder> = getSelectRecorders()) {
    // With an empty selection both corners are (0,0), so rectMove becomes the padding-only square
    // that rectMoveIsEnable treats as no frame. Example: box (110,210)-(290,390) with padding 10
    // gives rectMove (100,200,300,400).
    val translate = getTranslate(recorders)
    val max = getMaxTranslate(recorders)
    rectMove = RectF(
        translate.x!! - DrawPanelView.SELECT_PADDING,
        translate.y!! - DrawPanelView.SELECT_PADDING,
        max.x!! + DrawPanelView.SELECT_PADDING,
        max.y!! + DrawPanelView.SELECT_PADDING
    )
    Log.i("invalidatePath", "invalidatePath start... ${frameScale}")
    moveCenter.x = rectMove.centerX()
    moveCenter.y = rectMove.centerY()
    // Each action square is centred on its anchor point. Example: rectMove (100,200,300,400) with
    // panelActionWidth 60 puts rotate at (170,170,230,230) and drag at (270,370,330,430).
    rotateArea = RectF(
        (rectMove.right - rectMove.left) / 2 + rectMove.left - panelActionWidth / 2,
        rectMove.top - panelActionWidth / 2,
        (rectMove.right - rectMove.left) / 2 + rectMove.left + panelActionWidth / 2,
        rectMove.top + panelActionWidth / 2
    )
    dragArea = RectF(
        rectMove.right - panelActionWidth / 2,
        rectMove.bottom - panelActionWidth / 2,
        rectMove.right + panelActionWidth / 2,
        rectMove.bottom + panelActionWidth / 2
    )

    pathPlayArea = RectF(
        rectMove.left - panelActionWidth / 2,
        rectMove.bottom - panelActionWidth / 2,
        rectMove.left + panelActionWidth / 2,
        rectMove.bottom + panelActionWidth / 2
    )

    pathCloseArea = RectF(
        rectMove.left - panelActionWidth / 2,
        rectMove.top - panelActionWidth / 2,
        rectMove.left + panelActionWidth / 2,
        rectMove.top + panelActionWidth / 2
    )

    pathUpdateArea = RectF(
        rectMove.right - panelActionWidth / 2,
        rectMove.top - panelActionWidth / 2,
        rectMove.right + panelActionWidth / 2,
        rectMove.top + panelActionWidth / 2
    )
}

/**
 * Rebuilds the action squares with their half size divided by frameScale. isInRectangle unscales
 * the touch before testing, so the squares stay panelActionWidth wide on screen. Example: width 60
 * at scale 2 gives half size 15 in frame coordinates, which is 30 pixels on screen. rectMove
 * itself is left unchanged. panelActionWidth / 2 is integer division, so 61 gives 30.
 */
fun DrawPanelView.resetActionAreaWhenUp() {
    dragArea = RectF(
        (rectMove.right - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.bottom - panelActionWidth / 2 / frameScale).toFloat(),
        rectMove.right + panelActionWidth / 2 / frameScale.toFloat(),
        (rectMove.bottom + panelActionWidth / 2 / frameScale).toFloat()
    )
    rotateArea = RectF(
        ((rectMove.right - rectMove.left) / 2 + rectMove.left - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.top - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.right - rectMove.left) / 2 + rectMove.left + panelActionWidth / 2 / frameScale.toFloat(),
        (rectMove.top + panelActionWidth / 2 / frameScale).toFloat()
    )

    pathPlayArea = RectF(
        (rectMove.left - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.bottom - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.left + panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.bottom + panelActionWidth / 2 / frameScale).toFloat()
    )

    pathCloseArea = RectF(
        (rectMove.left - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.top - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.left + panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.top + panelActionWidth / 2 / frameScale).toFloat()
    )

    pathUpdateArea = RectF(
        (rectMove.right - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.top - panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.right + panelActionWidth / 2 / frameScale).toFloat(),
        (rectMove.top + panelActionWidth / 2 / frameScale).toFloat()
    )
}

/**
 * Returns the frame to identity and clears its geometry. Of the action areas only dragArea is
 * reset here; the rotate, close, play and update squares keep their last rectangles until
 * initFrameParams runs again.
 */
fun releasePathParams() {
    rectMove = RectF()
    Log.i("invalidatePath", "invalidatePath finish....")
    moveCenter = PointF()
    dragArea = RectF(
        0f,
        0f, 0f, 0f
    )
    frameTransX = 0f
    frameTransY = 0f
    frameAngle = 0f
    frameScale = 1.0
    frameDownX = 0f
    frameDownY = 0f
    frameMoveX = 0f
    frameMoveY = 0f
    frameTransX = 0f
    frameTransX_ = 0f
    frameTransY = 0f
    frameTransY_ = 0f

    frameAngle = 0f
    frameAngle_ = 0f
    frameScale = 1.0
    frameScale_ = 1.0

    frameAngleLast = 0f
    frameScaleLast = 1.0

    frameTransXCache = 0f
    frameTransYCache = 0f
    frameAngleCache = 0f
    frameScaleCache = 1.0
}

/**
 * Selected records in list order, both strokes and panel items. Returns an empty list when nothing
 * is selected.
 */
fun DrawPanelView.getSelectRecorders(): ArrayList<PaintRecorder> {
    val list = ArrayList<PaintRecorder>()
    Log.i("getSelectRecorders", "<<>>>> >>${prePlayRecorders.size}")
    this.prePlayRecorders?.let {
        for (r in it) {
            if (r.isSelect) {
                list.add(r)
            }
        }
    }
    return list
}

/**
 * Selected records that are strokes only; panel items are left out.
 */
fun DrawPanelView.getSelectPathRecorders(): ArrayList<PaintRecorder> {
    val list = ArrayList<PaintRecorder>()
    this.prePlayRecorders?.let {
        for (r in it) {
            if (r.isSelect && !r.isPanelItem) {
                list.add(r)
            }
        }
    }
    return list
}

/**
 * Applies the same filter as getSelectRecorders, so selected panel items are included too.
 */
fun DrawPanelView.getAllSelectPathRecorders(): ArrayList<PaintRecorder> {
    val list = ArrayList<PaintRecorder>()
    this.prePlayRecorders?.let {
        for (r in it) {
            if (r.isSelect) {
                list.add(r)
            }
        }
    }
    return list
}

fun DrawPanelView.resetSelectRecordItem(
    tx: Float,
    ty: Float,
    angle: Float,
    scale: Double,
    center: PointF
) {
    // Matrix order matters: a point is translated first, then rotated and scaled about center. In
    // a move call, center is moveCenter before its shift below, and since angle is 0 and scale is
    // 1 only the translation has any effect.
    val matrix = Matrix()
    matrix.postTranslate(tx, ty)
    matrix.postRotate(angle, center.x, center.y)
    matrix.postScale(scale.toFloat(), scale.toFloat(), center.x, center.y)

    // The pivot is shifted after the matrix is built, so this call uses the old centre and the
    // next call uses the moved one.
    moveCenter.x += tx
    moveCenter.y += ty
    getSelectRecorders().forEach {
        if (it.isPanelItem) {
            it.panelItem.resetSelectRecordItem(tx, ty, angle, scale, center)
        } else {
            // For strokes the size field is multiplied by the scale ratio, every point is mapped,
            // and the angle accumulates truncated to an integer. Example: size 8 at ratio 1.25
            // becomes 10, and an angle step of 12.7 adds 12.
            it.size = (it.size * scale).toFloat()
            it.paths.forEach { p -> resetSelectPoint(p, tx, ty, angle, scale, center, matrix) }
            it.currentAngle += angle.toInt()
        }
    }
}

/**
 * Maps one stored point through the prepared matrix in place. Only the matrix is used; the other
 * parameters do not affect the result.
 */
fun resetSelectPoint(
    path: RealTimePath, tx: Float, ty: Float, angle: Float, scale: Double, center: PointF
    , matrix: Matrix
        ) {
    val poi = floatArrayOf(path.drawEvent.x, path.drawEvent.y);
    matrix.mapPoints(poi);
    path.drawEvent.x = poi[0]
    path.drawEvent.y = poi[1]
}

/**
 * Centre of the padded selection box. The padding is symmetric, so this equals the centre of the
 * unpadded box. Example: box (110,210)-(290,390) gives (200,300).
 */
fun DrawPanelView.getPathCenterPoint(): PointF {
    val translate = getTranslate(getSelectRecorders())
    val max = getMaxTranslate(getSelectRecorders())
    val rect = RectF(
        translate.x!! - DrawPanelView.SELECT_PADDING,
        translate.y!! - DrawPanelView.SELECT_PADDING,
        max.x!! + DrawPanelView.SELECT_PADDING,
        max.y!! + DrawPanelView.SELECT_PADDING
    )

    val centerX = rect.centerX()
    val centerY = rect.centerY()
    return PointF(centerX, centerY)
}

var downX_ = 0f
var downY_ = 0f

/**
 * Down position and hit flag used by dispatchTouch2Path to detect a tap on an existing stroke.
 */
var pathDownX = 0f
var pathDownY = 0f
var isDownOnPath = false
/**
 * Selects everything when a stroke is tapped. ACTION_DOWN only records the position and whether it
 * lies on a built path, and returns false so others can still handle the touch. ACTION_UP consumes
 * the event only when that down hit a path and the pointer moved less than MIN_MOVE_DISTANCE.
 */
internal fun DrawPanelView.dispatchTouch2Path(event: MotionEvent): Boolean {
    when (event.action and MotionEvent.ACTION_MASK) {
        MotionEvent.ACTION_DOWN -> {
            pathDownX = event.x
            pathDownY = event.y
            isDownOnPath = isDownOnPath(PointF(pathDownX, pathDownY))
            return false
        }

        MotionEvent.ACTION_MOVE -> {
        }

        MotionEvent.ACTION_UP -> {
            Log.i("runDash", "11111111111111111")
            if (isDownOnPath) {
                if (sqrt(
                        (event.x - pathDownX).toDouble().pow(2.0)
                            + (event.y - pathDownY).toDouble().pow(2.0)
                    ) < MIN_MOVE_DISTANCE
                ) {
                    Log.i("runDash", "22222222222222")
                    // Stops the dash-selection runnable, empties its outline and moves
                    // dashSelectDown.x to -999 before everything is selected, so the dashed
                    // selection is dropped in favour of the full selection.
                    finishDashSelectRunnable()
                    dashSelectPath.reset()
                    dashSelectDown.x = -999f
                    invalidate()
                    setAllSelect()
                    return true
                } else {
                    Log.i("runDash", "233333333333")
                    // The pointer moved too far for a tap, so the event is not consumed.
                    return false
                }
            } else {
                Log.i("runDash", "44444444444444444")
            }
        }

        MotionEvent.ACTION_CANCEL -> {
        }
        else -> {
        }
    }
    return false
}

/**
 * Marks every record as selected and turns off each panel item's own frame, so only the group
 * frame is shown. The select listener is notified even when the record list is null.
 */
internal fun DrawPanelView.setAllSelect() {
    this.prePlayRecorders?.let {
        for (r in it) {
            if (r.isPanelItem) {
                r.panelItem.showFrames = false
            }
            r.isSelect = true
        }
    }
    pathSelectListener.onPathSelect()
}

/**
 * Tests the point against pathByBuilds, the list that buildAllPath fills. An empty list always
 * gives false.
 */
fun DrawPanelView.isDownOnPath(pointF: PointF): Boolean {
    for (p in pathByBuilds) {
        if (p.containsPoint(pointF)) {
            return true
        }
    }
    return false
}

/**
 * Frame gesture handler. The order of the ACTION_DOWN tests matters because the action squares
 * overlap the corners of rectMove: a touch near the top-right corner inside pathUpdateArea counts
 * as update, not move. Every test unprojects the touch through the current frame transform about
 * rectMove's centre, and any touch outside all areas closes the frame.
 */
internal fun DrawPanelView._dispatchTouch(event: MotionEvent): Boolean {
    when (event.action and MotionEvent.ACTION_MASK) {
        MotionEvent.ACTION_DOWN -> {
            frameDownX = event.x
            frameDownY = event.y
            frameMoveX = event.x
            frameMoveY = event.y

            if (isInRectangle(
                    frameDownX, frameDownY, frameTransX, frameTransY, frameAngle, frameScale,
                    pathUpdateArea, PointF(rectMove.centerX(), rectMove.centerY()), false
                ))
            {
                actionType_ = PANEL_ACTION_FRAME_UPDATE
            } else if (isInRectangle(
                    frameDownX,
                    frameDownY,
                    frameTransX,
                    frameTransY,
                    frameAngle,
                    frameScale,
                    pathPlayArea,
                    PointF(rectMove.centerX(), rectMove.centerY()),
                    false
                )
            ) {
                actionType_ = PANEL_ACTION_PLAY
            }
            else if (isInRectangle(
                    frameDownX,
                    frameDownY,
                    frameTransX,
                    frameTransY,
                    frameAngle,
                    frameScale,
                    pathCloseArea,
                    PointF(rectMove.centerX(), rectMove.centerY()),
                    false
                ))
            {
                actionType_ = PANEL_ACTION_FRAME_DELETE
            }
            else if (isInRectangle(
                    frameDownX, frameDownY, frameTransX, frameTransY, frameAngle, frameScale, dragArea,
                    PointF(rectMove.centerX(), rectMove.centerY()), false
                )
            ) {
                // Drag and rotate snapshot the value they change, the down point and the pivot.
                // Moves then compute the new value from these snapshots rather than from the
                // previous move.
                actionType_ = PANEL_ACTION_FRAME_DRAG
                frameScale_ = frameScale
                downPoint.x = event.x
                downPoint.y = event.y
                centerPoint_ = getPathCenterPoint()
            } else if (isInRectangle(
                    frameDownX, frameDownY, frameTransX, frameTransY, frameAngle, frameScale, rotateArea,
                    PointF(rectMove.centerX(), rectMove.centerY()), false
                )
            ) {
                actionType_ = PANEL_ACTION_FRAME_ROTATE
                frameAngle_ = frameAngle
                downPoint.x = event.x
                downPoint.y = event.y
                centerPoint_ = getPathCenterPoint()
            } else if (isInRectangle(
                    frameDownX, frameDownY, frameTransX, frameTransY, frameAngle, frameScale, rectMove,
                    PointF(rectMove.centerX(), rectMove.centerY()), false
                )
            ) {
                // A body touch snapshots the translation so that moves can add the total pointer
                // offset to it.
                actionType_ = PANEL_ACTION_FRAME_MOVE
                frameTransX_ = frameTransX
                frameTransY_ = frameTransY
            }
            else {
                actionType_ = PANEL_ACTION_CLOSE_FRAME
            }
        }

        MotionEvent.ACTION_MOVE -> {
            // Taps on the icons consume moves without changing anything; the action decides on
            // ACTION_UP whether it was a tap.
            if (actionType_ == PANEL_ACTION_FRAME_UPDATE) {
                return true
            }
            if (actionType_ == PANEL_ACTION_PLAY) {
                return true
            }
            if (actionType_ == PANEL_ACTION_FRAME_DELETE) {
                return true
            }
            // Example: down at x 100, then moves to 110 and 125 set frameTransX to 10 and then 25,
            // while the records shift by 10 and then by 15.
            if (actionType_ == PANEL_ACTION_FRAME_MOVE) {
                frameTransX = frameTransX_ + event.x - frameDownX
                frameTransY = frameTransY_ + event.y - frameDownY
                resetSelectRecordItem(event.x - frameMoveX, event.y - frameMoveY, 0f, 1.0, moveCenter)
                frameMoveX = event.x
                frameMoveY = event.y
                Log.i("DrawPanelView", "invalidatePath 3")
                invalidatePath()
                return true
            } else if (actionType_ == PANEL_ACTION_FRAME_DRAG) {
                // Scale follows the pointer's distance from the pivot relative to its distance at
                // ACTION_DOWN. Example: pivot (200,200), down at (300,200) is 100 away; moving to
                // (350,200) is 150 away, giving scale 1.5 from a snapshot of 1; moving on to
                // (400,200) gives 2.0, applied to the records as 2.0 / 1.5 ≈ 1.33. Either branch
                // derives the scale the same way.
                val v1 = PointF(downPoint.x - centerPoint_.x, downPoint.y - centerPoint_.y)
                val v2 =
                    PointF(event.x - centerPoint_.x, event.y - centerPoint_.y)
                val vp: Float = v1.x * v2.y - v1.y * v2.x
                val rotationcenterdowndis =
                    sqrt((centerPoint_.x - downPoint.x).toDouble().pow(2.0) + (centerPoint_.y - downPoint.y).toDouble().pow(2.0))
                val rotationcentermovedis =
                    sqrt((centerPoint_.x - event.x).toDouble().pow(2.0) + (centerPoint_.y - event.y).toDouble().pow(2.0))
                val downmovedis2 =
                    sqrt((downPoint.x - event.x).toDouble().pow(2.0) + (downPoint.y - event.y).toDouble().pow(2.0))
                //-- 余弦定理
                val cosAngle = (rotationcenterdowndis.pow(2.0) + rotationcentermovedis.pow(2.0)
                        - downmovedis2.pow(2.0)) / (2 * rotationcenterdowndis * rotationcentermovedis)
                var totalangle = 0
                if (!(Math.acos(cosAngle) * 180 / Math.PI).isNaN()) {
                    totalangle = (Math.acos(cosAngle) * 180 / Math.PI).roundToInt()
                }
                if (vp < 0) {
                    //-- 顺时针旋转
                    frameScale = (frameScale_ * (rotationcentermovedis / rotationcenterdowndis))
                    resetSelectRecordItem(0f, 0f, 0f, frameScale / frameScaleLast , moveCenter)
                    frameScaleLast = frameScale
                    Log.i("DrawPanelView", "invalidatePath 1")
                    invalidatePath()
                    return true
                } else {
                    frameScale = (frameScale_ * (rotationcentermovedis / rotationcenterdowndis))
                    resetSelectRecordItem(0f, 0f, 0f, frameScale / frameScaleLast , moveCenter)
                    frameScaleLast = frameScale
                    Log.i("DrawPanelView", "invalidatePath 2")
                    invalidatePath()
                    return true
                }
            } else if (actionType_ == PANEL_ACTION_FRAME_ROTATE) {
                // The angle between the down vector and the current vector comes from the law of
                // cosines, cos = (a² + b² - c²) / 2ab, with acos giving 0 to 180 degrees rounded
                // to an integer; a NaN result leaves 0. The sign of the cross product vp chooses
                // whether the angle is subtracted from or added to the snapshot.
                val v1 = PointF(downPoint.x - centerPoint_.x, downPoint.y - centerPoint_.y)
                val v2 =
                    PointF(event.x - centerPoint_.x, event.y - centerPoint_.y)
                val vp: Float = v1.x * v2.y - v1.y * v2.x
                val rotationcenterdowndis =
                    sqrt((centerPoint_.x - downPoint.x).toDouble().pow(2.0) + (centerPoint_.y - downPoint.y).toDouble().pow(2.0))
                val rotationcentermovedis =
                    sqrt((centerPoint_.x - event.x).toDouble().pow(2.0) + (centerPoint_.y - event.y).toDouble().pow(2.0))
                val downmovedis2 =
                    sqrt((downPoint.x - event.x).toDouble().pow(2.0) + (downPoint.y - event.y).toDouble().pow(2.0))
                //-- 余弦定理
                val cosAngle = (rotationcenterdowndis.pow(2.0) + rotationcentermovedis.pow(2.0)
                        - downmovedis2.pow(2.0)) / (2 * rotationcenterdowndis * rotationcentermovedis)
                var totalangle = 0
                if (!(Math.acos(cosAngle) * 180 / Math.PI).isNaN()) {
                    totalangle = (Math.acos(cosAngle) * 180 / Math.PI).roundToInt()
                }
                // Example: pivot (200,200), down at (200,100), move to (300,200). Then v1 =
                // (0,-100), v2 = (100,0) and vp = 10000, which is positive, so frameAngle becomes
                // the snapshot plus 90.
                if (vp < 0) {
                    //-- 顺时针旋转
                    frameAngle = (frameAngle_ - totalangle).toFloat()
                    resetSelectRecordItem(0f, 0f, frameAngle - frameAngleLast , 1.0 , moveCenter)
                    frameAngleLast = frameAngle
                    Log.i("DrawPanelView", "invalidatePath 1")
                    invalidatePath()
                    return true
                } else {
                    frameAngle = (frameAngle_ + totalangle).toFloat()
                    resetSelectRecordItem(0f, 0f, frameAngle - frameAngleLast , 1.0 , moveCenter)
                    frameAngleLast = frameAngle
                    Log.i("DrawPanelView", "invalidatePath 2")
                    invalidatePath()
                    return true
                }
            }
        }

        MotionEvent.ACTION_UP -> {
            // Every lift shrinks the hit squares to the current scale first, so the next
            // ACTION_DOWN tests areas that match the drawn icons.
            resetActionAreaWhenUp()
            if (actionType_ == PANEL_ACTION_FRAME_UPDATE) { //编辑模式 或者 选择框模式
                if (sqrt(
                        (event.x - frameDownX).toDouble().pow(2.0)
                                + (event.y - frameDownY).toDouble().pow(2.0)
                    ) < MIN_MOVE_DISTANCE
                ) {
                    // The update tap notifies the update listener and drops the caches, so the
                    // next draw rebuilds them.
                    pathUpdateListener?.onPathUpdate()
                    releaseCachePath()
                }
            }
            else if (actionType_ == PANEL_ACTION_PLAY) { //编辑模式 或者 选择框模式
                if (sqrt(
                        (event.x - frameDownX).toDouble().pow(2.0)
                                + (event.y - frameDownY).toDouble().pow(2.0)
                    ) < MIN_MOVE_DISTANCE
                ) {
                    // The play tap also rebuilds the stroke hit list after the caches are dropped.
                    pathPlayListener?.onPathPlay()
                    releaseCachePath()
                    buildAllPath()
                }
            } else if (actionType_ == PANEL_ACTION_FRAME_DELETE) { //编辑模式 或者 选择框模式 删除
                if (sqrt(
                        (event.x - frameDownX).toDouble().pow(2.0)
                                + (event.y - frameDownY).toDouble().pow(2.0)
                    ) < MIN_MOVE_DISTANCE
                ) {
                    // Delete leaves editor mode, fills deleteCaches from the full list through
                    // deepClone before removal, then keeps only the unselected records.
                    // deleteIndex ends up holding the value of the last selected record in list
                    // order. Afterwards the display and hit list are rebuilt from the reduced
                    // list.
                    releasePathParams()
                    isCanvasEditorModel(false)
                    operationMode = true
                    var list = ArrayList<PaintRecorder>()
                    this.deleteCaches = ArrayList<PaintRecorder>()
                    deleteCaches.deepClone(prePlayRecorders)
                    for (r in prePlayRecorders!!) {
                        if (!r.isSelect) {
                            list.add(r)
                        } else {
                            deleteIndex = r.deleteIndex
                        }
                    }
                    prePlayRecorders!!.clear()
                    prePlayRecorders!!.addAll(list)
                    onPaintRecordsChange()
                    releaseCachePath()
                    drawAllPath()
                    buildAllPath()
                }
            } else if (actionType_ == PANEL_ACTION_FRAME_DRAG) {
                // After drag, rotate or move, the new value becomes the snapshot for the next
                // gesture, so gestures build on each other.
                frameScale_ = frameScale
            } else if (actionType_ == PANEL_ACTION_FRAME_ROTATE) {
                frameAngle_ = frameAngle
            } else if (actionType_ == PANEL_ACTION_FRAME_MOVE) {
                frameTransX_ = frameTransX
                frameTransY_ = frameTransY
            } else if (actionType_ == PANEL_ACTION_CLOSE_FRAME) { //编辑模式 或者 选择框模式 关闭
                onPanelActionClosFrame()
            }
        }
    }
    // Every frame event is consumed, including moves for codes handled by no branch.
    return true
}

/**
 * Closes the frame. When unSelectAll is true the host is told to clear the selection; in every
 * case the frame state and caches are dropped, editor mode is left, and all records are redrawn
 * into dstCanvas and re-added to the hit list.
 */
internal fun DrawPanelView.onPanelActionClosFrame(unSelectAll: Boolean = false) {
    Log.i("onPathSelect", "no selected paint record")
    if (unSelectAll) {
        drawPanelInterface.onClearSelect()
    }
    releasePathParams()
    releaseCachePath()
    isCanvasEditorModel(false)
    operationMode = true
    this@onPanelActionClosFrame.invalidate()
    drawAllPath()
    buildAllPath()
}

/**
 * Nulling pathCacheBitmap is what makes onDrawByCachePath rebuild both caches on the next draw,
 * since it checks only that field.
 */
fun DrawPanelView.releaseCachePath() {
    this.pathCacheBitmap = null

    this.isPathCache = false
    this.pathCacheCanvas = null
    this.pathSelectCacheBitmap = null
    this.pathSelectCacheCanvas = null
}

/**
 * Renders the drawable once into a square panelActionWidth bitmap and keeps it in the view field,
 * so later calls return the same bitmap even if panelActionWidth changes. A missing drawable
 * throws at the non-null assertion. This icon is drawn at the top-left close area.
 */
internal fun DrawPanelView.getCloseBitmap_(): Bitmap {
    if (null == closeBitmap) {
        val d = context.getDrawable(R.drawable.ic_editor_close)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        closeBitmap = bitmap
    }

    return closeBitmap!!
}

/**
 * Same lazy rendering, cached in rotate90Bitmap.
 */
internal fun DrawPanelView.getRotateBitmap_(): Bitmap {
    if (null == rotate90Bitmap) {
        val d = context.getDrawable(R.drawable.ic_item_rotate)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        rotate90Bitmap = bitmap
    }

    return rotate90Bitmap!!
}

/**
 * Same lazy rendering, cached in indexBitmap.
 */
internal fun DrawPanelView.getIndexBitmap(): Bitmap {
    if (null == indexBitmap) {
        val d = context.getDrawable(R.drawable.ic_item_index)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        indexBitmap = bitmap
    }

    return indexBitmap!!
}

/**
 * Same lazy rendering, cached in cropBitmap.
 */
internal fun DrawPanelView.getCropBitmap(): Bitmap {
    if (null == cropBitmap) {
        val d = context.getDrawable(R.drawable.ic_item_crop)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        cropBitmap = bitmap
    }

    return cropBitmap!!
}

/**
 * Same lazy rendering, cached in fillModelBitmap.
 */
internal fun DrawPanelView.getFillModelBitmap(): Bitmap {
    if (null == fillModelBitmap) {
        val d = context.getDrawable(R.drawable.ic_tools_filled_circle)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        fillModelBitmap = bitmap
    }

    return fillModelBitmap!!
}

/**
 * Same lazy rendering, cached in strokeModelBitmap.
 */
internal fun DrawPanelView.getStrokeModelBitmap(): Bitmap {
    if (null == strokeModelBitmap) {
        val d = context.getDrawable(R.drawable.ic_tools_fill)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        strokeModelBitmap = bitmap
    }

    return strokeModelBitmap!!
}

/**
 * Same lazy rendering; this icon is drawn on the bottom-right drag area.
 */
internal fun DrawPanelView.getZoomBitmap_(): Bitmap {
    if (null == zoomBitmap) {
        val d = context.getDrawable(R.drawable.ic_editor_zoom_in)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        zoomBitmap = bitmap
    }

    return zoomBitmap!!
}

/**
 * Same lazy rendering; this icon is drawn on the top-middle rotate area.
 */
internal fun DrawPanelView.getRotateTipBitmap(): Bitmap {
    if (null == rotateTipBitmap) {
        val d = context.getDrawable(R.drawable.ic_rotate_tip)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        rotateTipBitmap = bitmap
    }

    return rotateTipBitmap!!
}

/**
 * Same lazy rendering; this icon is drawn on the bottom-left play area.
 */
internal fun DrawPanelView.getPlayBitmap_(): Bitmap {
    if (null == playBitmap) {
        val d = context.getDrawable(R.drawable.ic_editor_pre_play)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        playBitmap = bitmap
    }

    return playBitmap!!
}

/**
 * Same lazy rendering; this icon is drawn on the top-right update area, only when the selection is
 * not all pager or text items.
 */
internal fun DrawPanelView.getPenSetBitmap_(): Bitmap {
    if (null == penSetBitmap) {
        val d = context.getDrawable(R.drawable.ic_editor_pen_set)
        val bitmap = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        d!!.setBounds(0, 0, canvas.width, canvas.height); // 设置Drawable的边界，此处设置为Bitmap的边界
        d.draw(canvas); // 使用Canvas将Drawable绘制到Bitmap上
        penSetBitmap = bitmap
    }

    return penSetBitmap!!
}

/**
 * Inverts the frame's drawing transform on the touch point: it removes the translation, rotates
 * back about center and scales by 1/scale about center, then tests the result against rect in
 * frame coordinates. Example: translation 50 with no rotation or scale maps a touch at (350,250)
 * to (300,250). At scale 2 about (200,300), a touch at (300,300) maps to (250,300).
 */
private fun isInRectangle(
    pointX: Float, pointY: Float, offsetTx: Float, offsetTy: Float,
    rotation: Float, scaleNum: Double, rect: RectF, center : PointF, scaleProtect: Boolean
): Boolean {
    val point = floatArrayOf(pointX, pointY)
    val mMatrix = Matrix()
    mMatrix.postTranslate(-offsetTx, -offsetTy)
    mMatrix.postRotate(-rotation,center.x, center.y)
    LogUtil.instance.i("DrawPanelView", " ----------  ${(1f / scaleNum).toFloat()}  ---------- ")
    mMatrix.postScale((1f / scaleNum).toFloat(), (1f / scaleNum).toFloat(), center.x, center.y)
    mMatrix.mapPoints(point)
    return rect.contains(point[0], point[1])
}

/**
 * Draw order: bottom-level items, cached unselected strokes, the transformed bitmap of the
 * selected strokes, the frame with its icons, then top-level items.
 */
internal fun DrawPanelView.onDrawByCachePath(canvas: Canvas) {
    CanvasLevelManager.generateLevel(prePlayRecorders)
    for (i in 0 until CanvasLevelManager.bottomItemList.size) {
        (CanvasLevelManager.bottomItemList[i] as PaintRecorder).panelItem.onDraw(
            canvas,
            multiScale
        )
    }

    // The rebuild requires rectMove to have a positive size, because Bitmap.createBitmap throws
    // for a zero width or height.
    if (pathCacheBitmap == null) {
        val paint = Paint()
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        dstCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        playingPen = null

        selectRecorders.clear()
        pathCacheBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap.createBitmap(
                this@onDrawByCachePath.width,
                this@onDrawByCachePath.height,
                Bitmap.Config.ARGB_8888,
                true
            )
        } else {
            Bitmap.createBitmap(
                this@onDrawByCachePath.width,
                this@onDrawByCachePath.height,
                Bitmap.Config.ARGB_8888
            )
        }
        pathCacheCanvas = Canvas(pathCacheBitmap)
        Log.i("onDrawByCachePath", "rectMove : ${rectMove.width().toInt()} ${rectMove.height().toInt()}")
        pathSelectCacheBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap.createBitmap(
                rectMove.width().toInt()  ,
                rectMove.height().toInt()  ,
                Bitmap.Config.ARGB_8888,
                true
            )
        }
        else {
            Bitmap.createBitmap(
                rectMove.width().toInt()  ,
                rectMove.height().toInt() ,
                Bitmap.Config.ARGB_8888
            )
        }

        pathSelectCacheCanvas = Canvas(pathSelectCacheBitmap)
        if (null != pathCacheCanvas) {
            // Unselected records are replayed point by point through their pen, which accumulates
            // the path, and only the path after the last point is drawn. Selected records are
            // collected for the frame bitmap instead.
            for (i in 0 until prePlayRecorders!!.size) {
                if (prePlayRecorders!![i]!!.isSelect) {
                    selectRecorders.add(prePlayRecorders!![i]!!)
                } else {
                    var tmpPen: BasePen
                    var tmp = prePlayRecorders!![i]!!
                    tmpPen =
                        tmp!!.getPen(if (allowReset) pathColor else tmp.color)
                    for (j in 0 until tmp.paths.size) {
                        tmpPen.buildPath(tmp.paths[j]!!.drawEvent)
                        if (j == tmp.paths.size - 1) {
                            pathCacheCanvas!!.drawPath(
                                tmpPen.buildPath(tmp.paths[j]!!.drawEvent),
                                tmpPen!!.paint
                            )
                        }
                    }
                }
            }
        }
        // isAllInEditable stays true only when every selected record is a PagerItem or a TextItem
        // panel item; any stroke or other item clears it, which shows the pen-set icon.
        isAllInEditable = true
        for (i in 0 until selectRecorders.size) {
            if (selectRecorders!![i]!!.isPanelItem) {
                //-- 判断是否可编辑
                if (selectRecorders!![i]!!.panelItem !is PagerItem && selectRecorders!![i]!!.panelItem !is TextItem) {
                    isAllInEditable = false
                    Log.i("isAllInEditable", "isAllInEditable 111111111 : ${isAllInEditable}")
                }
            } else {
                isAllInEditable = false
                Log.i("isAllInEditable", "isAllInEditable 22222222222 : ${isAllInEditable}")
            }
            // Points of a deep copy are shifted by the frame's top-left corner, so the bitmap
            // origin matches rectMove and the original coordinates are untouched. Example: a point
            // at (150,260) with rectMove at (100,200) is drawn at (50,60).
            val newRecorder = deepClone(selectRecorders!![i]!!)
            val tmpPen =
                newRecorder!!.getPen(if (allowReset) pathColor else newRecorder!!.color)
            for (j in 0 until newRecorder.paths.size) {
                newRecorder.paths[j]!!.drawEvent.x = newRecorder.paths[j]!!.drawEvent.x - rectMove.left
                newRecorder.paths[j]!!.drawEvent.y = newRecorder.paths[j]!!.drawEvent.y - rectMove.top
                tmpPen.buildPath(newRecorder.paths[j]!!.drawEvent)
                if (j == newRecorder.paths.size - 1) {
                    pathSelectCacheCanvas!!.drawPath(
                        tmpPen.buildPath(newRecorder.paths[j]!!.drawEvent),
                        tmpPen!!.paint
                    )
                }
            }
        }
        // Records the transform the bitmap was drawn under, so later frames apply only the change
        // since the cache was made.
        frameTransXCache = frameTransX
        frameTransYCache = frameTransY
        frameAngleCache = frameAngle
        frameScaleCache = frameScale
    }
    canvas.drawBitmap(pathCacheBitmap!!, 0f, 0f, null)
    canvas.save()
    // Example: cache made at translation 0, now 40, with rectMove.left 100, places the bitmap at x
    // 140. Rotation and scale use the change since caching, about rectMove's centre expressed in
    // bitmap-local coordinates.
    canvas.translate(
        frameTransX - frameTransXCache + rectMove.left, frameTransY - frameTransYCache + rectMove.top
    )
    canvas.rotate(
        frameAngle - frameAngleCache, rectMove.centerX() - rectMove.left, rectMove.centerY() - rectMove.top
    )
    canvas.scale(
        (frameScale / frameScaleCache).toFloat(), (frameScale / frameScaleCache).toFloat(), rectMove.centerX() - rectMove.left, rectMove.centerY()- rectMove.top
    )
    canvas.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
    canvas.drawBitmap(pathSelectCacheBitmap!!, 0f, 0f, null)
    canvas.restore()
    canvas.save()
    // The frame is skipped when rectMove is the padding-only square of an empty selection.
    // Otherwise it is drawn under the full frame transform.
    if (isCanvasEditor && rectMoveIsEnable()) {
        canvas.translate(
            frameTransX, frameTransY
        )
        canvas.rotate(
            frameAngle, rectMove.centerX(), rectMove.centerY()
        )
        canvas.scale(
            frameScale.toFloat(), frameScale.toFloat(), rectMove.centerX(), rectMove.centerY()
        )
        // Dividing by frameScale keeps the outline 2 pixels wide on screen after the canvas scale.
        // The icon half sizes are also divided by frameScale and multiScale.
        mFramePaint.setStrokeWidth((2 / frameScale).toFloat())
        canvas.drawRect(rectMove.left, rectMove.top, rectMove.right, rectMove.bottom, mFramePaint)
        canvas.drawBitmap(
            getZoomBitmap_(),
            Rect(0, 0, panelActionWidth, panelActionWidth),
            Rect(
                (rectMove.right - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.bottom - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.right + panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.bottom + panelActionWidth / 2 / frameScale / multiScale).toInt()
            ),
            mFramePaint
        )
        canvas.drawBitmap(
            getPlayBitmap_(),
            Rect(0, 0, panelActionWidth, panelActionWidth),
            Rect(
                (rectMove.left - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.bottom - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.left + panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.bottom + panelActionWidth / 2 / frameScale / multiScale).toInt()
            ),
            mFramePaint
        )
        canvas.drawBitmap(
            getCloseBitmap_(),
            Rect(0, 0, panelActionWidth, panelActionWidth),
            Rect(
                (rectMove.left - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.top - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.left + panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.top + panelActionWidth / 2 / frameScale / multiScale).toInt()
            ),
            mFramePaint
        )

        canvas.drawBitmap(
            getRotateTipBitmap(),
            Rect(0, 0, panelActionWidth, panelActionWidth),
            Rect(
                ((rectMove.right-rectMove.left)/2 + rectMove.left - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.top - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                ((rectMove.right-rectMove.left)/2 + rectMove.left + panelActionWidth / 2 / frameScale / multiScale).toInt(),
                (rectMove.top + panelActionWidth / 2 / frameScale / multiScale).toInt()
            ),
            mFramePaint
        )
        if (!isAllInEditable) {
            canvas.drawBitmap(
                getPenSetBitmap_(),
                Rect(0, 0, panelActionWidth, panelActionWidth),
                Rect(
                    (rectMove.right - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                    (rectMove.top - panelActionWidth / 2 / frameScale / multiScale).toInt(),
                    (rectMove.right  + panelActionWidth / 2 / frameScale / multiScale).toInt(),
                    (rectMove.top + panelActionWidth / 2 / frameScale / multiScale).toInt()
                ),
                mFramePaint
            )
        }
    }
    canvas.restore()
    for (i in 0 until CanvasLevelManager.topItemList.size) {
        (CanvasLevelManager.topItemList[i] as PaintRecorder).panelItem.onDraw(canvas, multiScale)
    }
}

/**
 * Returns false exactly when rectMove equals (-padding, -padding, padding, padding), the square
 * initFrameParams builds when both corners come back as (0,0).
 */
fun rectMoveIsEnable():Boolean {
    return !(rectMove.left == -DrawPanelView.SELECT_PADDING &&
            rectMove.top == -DrawPanelView.SELECT_PADDING &&
            rectMove.right == DrawPanelView.SELECT_PADDING &&
            rectMove.bottom == DrawPanelView.SELECT_PADDING)
}

/**
 * Returns without redrawing when no stroke records exist, including an empty list. Otherwise it
 * sets isPathCache and requests a redraw without dropping the caches.
 */
internal fun DrawPanelView.invalidatePath() {
    if (prePlayRecorders.none { !it.isPanelItem }) {
        return
    }
    this.isPathCache = true
    invalidate()
}

/**
 * Clears dstCanvas with CLEAR mode and redraws every record, selected or not, drawing each pen's
 * accumulated path after its last point. playing, playingPen and pen are left pointing at the last
 * record, and isUp is set.
 */
internal fun DrawPanelView.drawAllPath() {
    if (prePlayRecorders == null) {
        return
    }
    val paint = Paint()
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
    dstCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    playingPen = null
    for (i in 0 until prePlayRecorders!!.size) {
        playing = prePlayRecorders!![i]
        playingPen =
            playing!!.getPen(if (allowReset) pathColor else playing!!.color)
        playingPen!!.recordParent = playing!!
        pen = playingPen
        for (j in 0 until playing!!.paths.size) {
            playingPath = playingPen!!.buildPath(playing!!.paths[j]!!.drawEvent)
            if (j == playing!!.paths.size - 1) {
                dstCanvas.drawPath(playingPath as Path, playingPen!!.paint)
                isUp = true
            }
        }
    }
    invalidate()
}

/**
 * Rebuilds the hit list used by isDownOnPath. Only stroke records with more than one point are
 * added, one path per record built from all of its points. A null record list throws.
 */
internal fun DrawPanelView.buildAllPath() {
    clearPathBuild()
    for (i in 0 until prePlayRecorders!!.size) {
        if (!prePlayRecorders!![i]!!.isPanelItem) {
            var tmpPen: BasePen
            var tmp = prePlayRecorders!![i]
            tmpPen = tmp!!.getPen(if (allowReset) pathColor else tmp.color)
            if (tmp.paths.size > 1) {
                for (j in 0 until tmp.paths.size) {
                    if (j == tmp.paths.size - 1) {
                        pathByBuilds.add(tmpPen.buildPath(tmp.paths[j]!!.drawEvent))
                    } else {
                        tmpPen.buildPath(tmp.paths[j]!!.drawEvent)
                    }
                }
            }
        }
    }
}

/**
 * Resetting isDownOnPath keeps an earlier down hit from selecting everything after the paths have
 * changed.
 */
internal fun DrawPanelView.clearPathBuild() {
    pathByBuilds.clear()
    isDownOnPath = false
}

/**
 * Shifts everything by (-x, -y): stroke points are moved directly, and panel items through their
 * transX/transY.
 */
internal fun DrawPanelView.reposition(x: Float, y: Float) {
    if (null == prePlayRecorders || prePlayRecorders!!.isEmpty()) {
        return
    }
    prePlayRecorders!!.forEach {
        if (it.isPanelItem) {
            it.panelItem.transX = it.panelItem.transX - x
            it.panelItem.transY = it.panelItem.transY - y
        } else {
            for (p in it.paths) {
                p.drawEvent.x = p.drawEvent.x - x
                p.drawEvent.y = p.drawEvent.y - y
            }
        }
    }
}

/**
 * Example: a 1000x800 view with box min (100,50) and size 200x100 gives x = 100 - 400 = -300 and y
 * = 50 - 350 = -300. reposition then moves the min to (400,350), which centres the box in the
 * view.
 */
fun DrawPanelView.moveToCenter() {
    if (null == prePlayRecorders || prePlayRecorders!!.isEmpty()) {
        return
    }
    val translate = getTranslate(prePlayRecorders)
    val max = getMaxTranslate(prePlayRecorders)
    val pathWidth = getPathWidth(translate, max)
    val pathHeight = getPathHeight(translate, max)
    //-- 居中
    val x = translate.x!! - (width - pathWidth) / 2f
    val y = translate.y!! - (height - pathHeight) / 2f
    reposition(x, y)
}

internal fun DrawPanelView.doOnShowPathFrame() {

}

internal fun DrawPanelView.doOnPathFrameDismiss() {

}

internal fun DrawPanelView.release() {

}
