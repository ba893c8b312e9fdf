/*
 * Builds, selects and edits shape items on a DrawPanelView. Factory functions give each shape kind
 * a paint, a bounding area padded by 36 on every side, corner points, handle bitmaps and control
 * points, and drawPanelItem wraps the item in a PaintRecorder appended to prePlayRecorders.
 * Touches enter through dispatchItemTouchEvent, which routes them to the one item showing its
 * frame, or hit-tests for an item on ACTION_DOWN. onChildTouch picks an action type on DOWN,
 * applies moves, rotation, scaling or control-point drags on MOVE, and commits totals or fires tap
 * callbacks on UP. The top-level selectItemIndex is shared by all of these: it indexes
 * prePlayRecorders and -1 means nothing is selected.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.ArrayMap
import android.util.Log
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import java.util.Stack

import kotlin.math.pow
import kotlin.math.roundToInt

import site.veldelia.painter.LogUtil
import site.veldelia.painter.R
import site.veldelia.painter.core.CanvasLevelManager
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.isInRect
import site.veldelia.painter.deepClone

const val TAG = "PanelItemHelper"
/**
 * Index into prePlayRecorders of the selected record, with -1 for none. isEventOnAnyItem and
 * drawPanelItem set it, and the delete tap and closeAllItemFrame reset it. Every reader checks it
 * against prePlayRecorders.size before use, so an index left past the end is ignored instead of
 * throwing.
 */
var selectItemIndex = -1
var DEFAULT_ANGLE_RANGE: Pair<Float, Float> = Pair(15f, 75f)
val panelRecords = ArrayMap<Int, ArrayList<PanelItem>>()

/**
 * 操作板图形栈
 */
val panelItemTrashTack = Stack<PanelItem>()

/**
 * 获取选中的图形Item
 * @receiver DrawPanelView: 能获取到选中的图形Item
 * @return PanelItem?: 选中的图形Item
 */
fun DrawPanelView.getSelectPanelItem(): PanelItem? {
    // Both bounds are checked, so a negative or out-of-range index gives null. The record's
    // isPanelItem flag is not checked before panelItem is read.
    return if (prePlayRecorders.isNotEmpty() && selectItemIndex >= 0 && prePlayRecorders.size > selectItemIndex) {
        prePlayRecorders[selectItemIndex].panelItem
    } else {
        null
    }
}

/**
 * 处理图形操作区域触事件
 * @receiver View
 * @param motionEvent [MotionEvent]
 * @return Boolean: 事件是否已处理
 */
fun DrawPanelView.dispatchItemTouchEvent(motionEvent: MotionEvent): Boolean {
    // The branches are exclusive. Once any item shows its frame, every event goes to that item; if
    // it declines, the function returns false without trying the hit test below. DOWN, MOVE and UP
    // take the selection path only when no frame is shown.
    when {
        hasFrame() -> {
            // getFrameItem returns the first framed record in list order, and one exists because
            // hasFrame just found it.
            if (getFrameItem().onChildTouch(motionEvent)) {
                Log.i("runDash", "onChildTouch")
                return true
            }
        }
        // Masking with 0xFF drops the pointer-index bits, so multi-touch variants compare by
        // action alone.
        motionEvent.action and 0xFF == MotionEvent.ACTION_DOWN -> {
            // A hit also sets selectItemIndex and writes the touch point into the item's
            // downX/downY.
            val item = isEventOnAnyItem(motionEvent.x, motionEvent.y)
            if (null != item) {
                // 选中
                item.actionType = PanelItem.ACTION_TYPE_FRAME_SHOW
                return true
            }
        }
        motionEvent.action and 0xFF == MotionEvent.ACTION_MOVE -> {
            // Moves are consumed only while something is selected; otherwise false lets the caller
            // handle them.
            if (selectItemIndex > -1) {
                Log.i("runDash", "ACTION_MOVE : $selectItemIndex")
                return true
            }
        }
        motionEvent.action and 0xFF == MotionEvent.ACTION_UP -> {
            // Turning showFrames on at UP means the next DOWN finds hasFrame true and goes to
            // onChildTouch instead of this hit test.
            if (selectItemIndex > -1) {
                if (prePlayRecorders.size > selectItemIndex) {
                    prePlayRecorders[selectItemIndex].panelItem.showFrames = true
                    invalidate()
                }
                Log.i("runDash", "ACTION_UP : $selectItemIndex")
                return true
            }
        }
    }
    return false
}

/**
 * 触摸点是否落在某个Item所在区域
 * @receiver DrawPanelView
 * @param x Float
 * @param y Float
 * @return PanelItem?: 触摸点落在某个Item所在区域, 则返回对应的Item, 否则为NULL
 */
fun DrawPanelView.isEventOnAnyItem(x: Float, y: Float): PanelItem? {
    // Every hit is collected, because stacked items can contain the same point. indexNow records
    // each hit's slot in prePlayRecorders, so the winner's slot can be written to selectItemIndex.
    val items = ArrayList<PaintRecorder>() // Items所在区域包含了触摸事件点
    prePlayRecorders.forEachIndexed { index, pathRecord ->
        if (pathRecord.isPanelItem && pathRecord.panelItem.isEventOnItem(x, y)) {
            pathRecord.indexNow = index
            items.add(pathRecord)
        }
    }
    // A text item wins over any other hit, and among hits of one kind the last one in
    // prePlayRecorders is chosen. E.g. hits at index 1 (TextItem), 3 and 4 select index 1; hits at
    // 3 and 4 alone select index 4.
    if (items.filter { it.panelItem is TextItem }.isNotEmpty()) {
        selectItemIndex = items.filter { it.panelItem is TextItem }.last().indexNow
        items.filter { it.panelItem is TextItem }.last().panelItem.downX = x
        items.filter { it.panelItem is TextItem }.last().panelItem.downY = y
        return items.filter { it.panelItem is TextItem }.last().panelItem
    } else if (items.isNotEmpty()) { // 可能会有多个Item所在区域包含了单个触摸事件点
        // With no text item hit, the last hit in list order becomes the selection and receives the
        // press point.
        selectItemIndex = items.last().indexNow
        items.last().panelItem.downX = x
        items.last().panelItem.downY = y
        return items.last().panelItem
    }
    // With no hit, selectItemIndex keeps whatever value it had.
    return null
}

/**
 * 处理图形触摸事件
 * @receiver PanelItem
 * @param motionEvent MotionEvent
 * @return Boolean: 事件是否已处理
 */
fun PanelItem.onChildTouch(motionEvent: MotionEvent): Boolean {

    // A gesture is one DOWN, any MOVEs, then one UP. DOWN fixes actionType, MOVE applies it and UP
    // commits it or treats it as a tap. The return value tells dispatchItemTouchEvent whether the
    // event was consumed.
    when (motionEvent.action and 0xFF) {
        MotionEvent.ACTION_DOWN -> {

            // downX/downY advance with the finger during MOVE so each step is a delta.
            // downX_/downY_ below keep the original press point for the FRAME tap test at UP.
            this.downX = motionEvent.x
            this.downY = motionEvent.y
            this.onAction2Down(this.downX, this.downY)

            this.downX_ = motionEvent.x
            this.downY_ = motionEvent.y

            // Handle squares are sized in the item's own coordinates. Dividing by multiScale
            // (treated as 1 when it is 0) and by totalScale shrinks the half-side as the item
            // grows. E.g. actionWidth 48, multiScale 2 and totalScale 1.5 give 24 / 2 / 1.5 = 8.
            val halfSlideDefault = actionWidth / 2f
            val halfSlideAdj = ((halfSlideDefault / if (multiScale != 0f) {
                multiScale
            } else {
                1f
            }) / this.totalScale).toFloat()//此处用totalScale替换scale
            // A square of side 2 × halfSlideAdj centred on area's top-left corner. The next four
            // sit on the bottom-right corner, the top middle, the top-right corner and the
            // bottom-left corner.
            val mapPointLeftTop = RectF(
                area.left - halfSlideAdj,
                area.top - halfSlideAdj,
                area.left + halfSlideAdj,
                area.top + halfSlideAdj
            )
            val mapPointRightBottom = RectF(
                area.right - halfSlideAdj,
                area.bottom - halfSlideAdj,
                area.right + halfSlideAdj,
                area.bottom + halfSlideAdj
            )
            // The top-middle x is area.left plus half the width. E.g. left 64 and right 336 give
            // 200.
            val mapPointCenterTop = RectF(
                (area.right - area.left) / 2 + area.left - halfSlideAdj,
                area.top - halfSlideAdj,
                (area.right - area.left) / 2 + area.left + halfSlideAdj,
                area.top + halfSlideAdj
            )
            val mapPointTopRight = RectF(
                area.right - halfSlideAdj,
                area.top - halfSlideAdj,
                area.right + halfSlideAdj,
                area.top + halfSlideAdj
            )
            val mapPointLeftBottom = RectF(
                area.left - halfSlideAdj,
                area.bottom - halfSlideAdj,
                area.left + halfSlideAdj,
                area.bottom + halfSlideAdj
            )
            Log.i(TAG, "totalScale >>>> ...  ${this.totalScale}")
            // Handles are tested in a fixed order: close, operation, rotate-90, zoom, rotate, then
            // control points via isInAction, then the area body. The first hit wins, so where
            // squares overlap the earlier one takes the press. Every test passes the accumulated
            // translation, angle and scale and the area centre to isInRect.
            if (isInRect(
                    this.downX,
                    this.downY,
                    this.totalTansX,
                    this.totalTansY,
                    this.totalAngle,
                    this.totalScale,
                    mapPointLeftTop,
                    PointF(this.area.centerX(), this.area.centerY()),
                    false
                )
            ) {
                //删除图层
                this.actionType = PanelItem.ACTION_TYPE_CLOSE
            } else if (isInRect(
                    this.downX,
                    this.downY,
                    this.totalTansX,
                    this.totalTansY,
                    this.totalAngle,
                    this.totalScale,
                    mapPointTopRight,
                    PointF(this.area.centerX(), this.area.centerY()),
                    false
                )
            ) {
                //操作属性
                this.actionType = PanelItem.ACTION_TYPE_ITEM_OPERATION
            } else if (isInRect(
                    this.downX,
                    this.downY,
                    this.totalTansX,
                    this.totalTansY,
                    this.totalAngle,
                    this.totalScale,
                    mapPointLeftBottom,
                    PointF(this.area.centerX(), this.area.centerY()),
                    false
                )
            ) {
                //旋转90度
                this.actionType = PanelItem.ACTION_TYPE_ITEM_ROTATE_90
            } else if (isInRect(
                    this.downX,
                    this.downY,
                    this.totalTansX,
                    this.totalTansY,
                    this.totalAngle,
                    this.totalScale,
                    mapPointRightBottom,
                    PointF(this.area.centerX(), this.area.centerY()),
                    false
                ) && this.isCanScale
            ) {
                //缩放
                this.actionType = PanelItem.ACTION_TYPE_ZOOM
                // scaleTemp snapshots the scale at press time. MOVE multiplies it by a distance
                // ratio, so it must be set before any MOVE of this gesture.
                if (this.isAllowScale) {
                    scaleTemp = this.totalScale
                }
                // downPoint moves on every MOVE, while downPoint_ keeps the press point as the
                // fixed reference for the zoom ratio.
                this.downPoint.x = motionEvent.x
                this.downPoint.y = motionEvent.y
                this.downPoint_.x = motionEvent.x
                this.downPoint_.y = motionEvent.y
                // Called on DOWN, before any MOVE of this gesture reads centerPoint.
                getShapeCenterPoint()
            } else if (isInRect(
                    this.downX,
                    this.downY,
                    this.totalTansX,
                    this.totalTansY,
                    this.totalAngle,
                    this.totalScale,
                    mapPointCenterTop,
                    PointF(this.area.centerX(), this.area.centerY()),
                    false
                ) && this.isCanScale
            ) {
                //旋转
                this.actionType = PanelItem.ACTION_TYPE_ITEM_ROTATE
                // The rotate handle is gated by isCanScale in the condition above. isAllowRotate
                // only decides whether angleTemp is captured here and whether MOVE changes
                // totalAngle.
                if (this.isAllowRotate) {
                    angleTemp = this.totalAngle
                }
                // Same split as for zoom: downPoint tracks the last step and downPoint_ stays at
                // the press.
                this.downPoint.x = motionEvent.x
                this.downPoint.y = motionEvent.y
                this.downPoint_.x = motionEvent.x
                this.downPoint_.y = motionEvent.y
                getShapeCenterPoint()

            } else
                if (this.isInAction()) {
                    // 控制点命中时, isInAction已设置actionType
                } else if (isInRect(
                        this.downX,
                        this.downY,
                        this.totalTansX,
                        this.totalTansY,
                        this.totalAngle,
                        this.totalScale,
                        this.area,
                        PointF(this.area.centerX(), this.area.centerY()),
                        false
                    )
                ) {
                    //内部移动（包括旋转 、点击）
                    this.actionType = PanelItem.ACTION_TYPE_FRAME
                    // Pressing inside area but on no handle or control point drags the whole item,
                    // or counts as a tap if the finger barely moves.
                    LogUtil.instance.i(TAG, "inner frame")
                } else {
                    // A press outside area and every handle becomes FRAME_OUTSIDE, and on UP that
                    // hides every frame.
                    this.actionType = PanelItem.ACTION_TYPE_FRAME_OUTSIDE
                }

        }
        // Only the type fixed at DOWN matters here. Types without a branch, including CONTROL_5,
        // CONTROL_6 and FRAME_SHOW, reach else and return false.
        MotionEvent.ACTION_MOVE -> {
            when (this.actionType) {
                PanelItem.ACTION_TYPE_CONTROL_1 -> {
                    // Each control hook gets the step since the previous event, then downX/downY
                    // advance, so the steps add up to the whole drag. E.g. DOWN at x 100 and MOVEs
                    // at 104 and 110 pass 4 and then 6.
                    this.onActionPoint1(motionEvent.x - downX, motionEvent.y - downY)
                    downX = motionEvent.x
                    downY = motionEvent.y

                }
                PanelItem.ACTION_TYPE_CONTROL_2 -> {
                    // Same incremental scheme for the second control point.
                    this.onActionPoint2(motionEvent.x - downX, motionEvent.y - downY)
                    downX = motionEvent.x
                    downY = motionEvent.y
                }
                PanelItem.ACTION_TYPE_CONTROL_3 -> {
                    // Same incremental scheme for the third control point.
                    this.onActionPoint3(motionEvent.x - downX, motionEvent.y - downY)
                    downX = motionEvent.x
                    downY = motionEvent.y

                }
                PanelItem.ACTION_TYPE_CONTROL_4 -> {
                    // Same incremental scheme for the fourth control point, the highest index any
                    // factory here creates.
                    this.onActionPoint4(motionEvent.x - downX, motionEvent.y - downY)
                    downX = motionEvent.x
                    downY = motionEvent.y
                }
                PanelItem.ACTION_TYPE_ZOOM -> {
                    //缩放
                    val point_A = PointF(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y)
                    val point_B = PointF(
                        motionEvent.x - centerPoint.x,
                        motionEvent.y - centerPoint.y
                    )
                    val pointMultiply = point_A.x * point_B.y - point_A.y * point_B.x
                    // a, b and a_design are distances from centerPoint to the previous point, the
                    // current point and the press point; c joins the previous and current points.
                    val a = Math.sqrt(
                        (centerPoint.x - downPoint.x).toDouble().pow(2.0)
                                + (centerPoint.y - downPoint.y).toDouble().pow(2.0)
                    ) // 留下个备注，这个a 和b ，为什么要等于centerPoint
                    val b = Math.sqrt(
                        (centerPoint.x - motionEvent.x).toDouble().pow(2.0)
                                + (centerPoint.y - motionEvent.y).toDouble().pow(2.0)
                    )
                    val a_design = Math.sqrt(
                        (centerPoint.x - downPoint_.x).toDouble().pow(2.0)
                                + (centerPoint.y - downPoint_.y).toDouble().pow(2.0)
                    ) // 留下个备注，这个a 和b ，为什么要等于centerPoint
                    val c = Math.sqrt(
                        (downPoint.x - motionEvent.x).toDouble().pow(2.0)
                                + (downPoint.y - motionEvent.y).toDouble().pow(2.0)
                    )


                    val cOS_C = (a * a + b * b - c * c) / (2 * a * b)
                    val radina = Math.acos(cOS_C) * 180 / Math.PI
                    val zangle: Int
                    zangle = if (radina.isNaN()) {
                        0
                    } else {
                        (Math.acos(cOS_C) * 180 / Math.PI).roundToInt()
                    }

                    // Both sign branches compute the same value, so scale depends only on distance
                    // from the centre. It is relative to the press point, not the previous event:
                    // scale = b / a_design and totalScale = scale × scaleTemp. E.g. pressed 100 px
                    // from the centre and now 150 px away with scaleTemp 2 gives scale 1.5 and
                    // totalScale 3. Moving back to 100 px restores 2.
                    if (pointMultiply < 0.0f) {
                        if (this.isAllowScale) {
                            scale = b / a_design
                            totalScale = scale * scaleTemp
                        }
                    } else {
                        if (this.isAllowScale) {
                            scale = b / a_design
                            totalScale = scale * scaleTemp
                        }
                    }

                    Log.i(
                        "totalAngle",
                        "$totalScale>>>>>>>>>>> $scale   $scaleTemp"
                    )
                    // downPoint advances each step, but the zoom ratio keeps using downPoint_, so
                    // scaling does not compound from event to event.
                    downPoint.x = motionEvent.x
                    downPoint.y = motionEvent.y
                    this.onTouch()
                }
                PanelItem.ACTION_TYPE_ITEM_ROTATE -> {
                    //旋转
                    val point_A = PointF(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y)
                    val point_B = PointF(
                        motionEvent.x - centerPoint.x,
                        motionEvent.y - centerPoint.y
                    )
                    // This is the z component of point_A × point_B. With y growing downwards, a
                    // positive value means a clockwise turn on screen.
                    val pointMultiply = point_A.x * point_B.y - point_A.y * point_B.x
                    val a = Math.sqrt(
                        (centerPoint.x - downPoint.x).toDouble().pow(2.0)
                                + (centerPoint.y - downPoint.y).toDouble().pow(2.0)
                    )
                    val b = Math.sqrt(
                        (centerPoint.x - motionEvent.x).toDouble().pow(2.0)
                                + (centerPoint.y - motionEvent.y).toDouble().pow(2.0)
                    )
                    val a_design = Math.sqrt(
                        (centerPoint.x - downPoint_.x).toDouble().pow(2.0)
                                + (centerPoint.y - downPoint_.y).toDouble().pow(2.0)
                    ) // 留下个备注，这个a 和b ，为什么要等于centerPoint
                    val c = Math.sqrt(
                        (downPoint.x - motionEvent.x).toDouble().pow(2.0)
                                + (downPoint.y - motionEvent.y).toDouble().pow(2.0)
                    )

                    // The law of cosines gives the angle at centerPoint between the two vectors:
                    // c² = a² + b² − 2ab·cos C. E.g. centre (0,0), previous (100,0) and current
                    // (100,10) give a = 100, b ≈ 100.50, c = 10, cos C ≈ 0.99504, about 5.7°,
                    // which rounds to 6.
                    val cOS_C = (a * a + b * b - c * c) / (2 * a * b)
                    val radina = Math.acos(cOS_C) * 180 / Math.PI
                    val zangle: Int
                    // acos yields NaN when cos C falls outside [−1, 1], as with rounding error or
                    // a zero a or b; that step then counts as 0°. acos never exceeds 180°, so a
                    // single step never turns further than that.
                    zangle = if (radina.isNaN()) {
                        0
                    } else {
                        (Math.acos(cOS_C) * 180 / Math.PI).roundToInt()
                    }

                    // The cross-product sign picks the direction, and the rounded step is added to
                    // totalAngle. Rotation therefore accumulates step by step, unlike zoom, which
                    // is recomputed from the press point. In the example above the cross product
                    // is 1000, so totalAngle grows by 6.
                    if (pointMultiply < 0.0f) {
                        if (this.isAllowRotate) {
                            angle = -zangle.toFloat()
                            totalAngle += angle
                        }

                    } else {
                        if (this.isAllowRotate) {
                            angle = zangle.toFloat()
                            totalAngle += angle
                        }

                    }

                    Log.i(
                        "totalAngle",
                        "$totalScale>>>>>>>>>>> $scale   $scaleTemp"
                    )
                    // Advancing downPoint makes the next step measure only new movement around the
                    // centre.
                    downPoint.x = motionEvent.x
                    downPoint.y = motionEvent.y

                    this.onTouch()
                }
                PanelItem.ACTION_TYPE_FRAME -> {

                    // transX/transY hold only this step, while totalTansX/totalTansY accumulate
                    // the whole offset. E.g. moves of +5 and then +7 in x add 12 to totalTansX.
                    this.transX = motionEvent.x - downX
                    this.transY = motionEvent.y - downY
                    totalTansX += this.transX
                    totalTansY += this.transY
                    this.downX = motionEvent.x
                    this.downY = motionEvent.y
                    this.onTouch()
                    return true

                }
                // Button-like types ignore movement, and the final UP decides whether the press
                // was a tap. Falling out of this when returns true at the end.
                PanelItem.ACTION_TYPE_CLOSE, PanelItem.ACTION_TYPE_FRAME_OUTSIDE, PanelItem.ACTION_TYPE_ITEM_OPERATION, PanelItem.ACTION_TYPE_ITEM_ROTATE_90 -> {

                }
                else -> {
                    return false
                }
            }
        }
        MotionEvent.ACTION_UP -> {
            // Per-gesture values go back to identity (no translation, no angle, scale 1) before
            // the branch. isInAction tests with exactly these values at the next DOWN.
            this.transX = 0f
            this.transY = 0f
            this.angle = 0f
            this.scale = 1.0
            this.scalePre = 1.0
            this.parent?.isMutilPointer = false
            when (this.actionType) {
                PanelItem.ACTION_TYPE_CONTROL_1 -> {

                }
                PanelItem.ACTION_TYPE_CONTROL_2 -> {

                }
                PanelItem.ACTION_TYPE_CONTROL_3 -> {

                }
                PanelItem.ACTION_TYPE_CONTROL_4, PanelItem.ACTION_TYPE_CONTROL_5, PanelItem.ACTION_TYPE_CONTROL_6 -> {

                }
                PanelItem.ACTION_TYPE_CLOSE -> {
                    LogUtil.instance.i(TAG, "delete a child")
                    // downX/downY are not advanced for CLOSE during MOVE, so this is the total
                    // distance from the press. Under 5 px counts as a tap, so sliding off the
                    // button does nothing.
                    val distance = Math.sqrt(
                        (motionEvent.x - downX).toDouble().pow(2.0)
                                + (motionEvent.y - downY).toDouble().pow(2.0)
                    )
                    if (distance < 5) {
                        LogUtil.instance.i(
                            TAG,
                            "delete a child now $selectItemIndex"
                        )
                        // The delete works on the parent's list. deleteCaches is replaced by a
                        // fresh list and deepClone is called on it with prePlayRecorders before
                        // the removal, and deleteIndex is read from the record about to go.
                        this.parent?.apply {
                            var drawingRecords = this.prePlayRecorders
                            if (selectItemIndex >= 0 && drawingRecords.size > selectItemIndex) {
                                deleteCaches = ArrayList()
                                deleteCaches?.let { it.deepClone(prePlayRecorders) }
                                deleteIndex = drawingRecords[selectItemIndex].deleteIndex
                                // Later records shift down by one after removeAt, so the old index
                                // would point at another item; the selection is therefore cleared
                                // to -1.
                                drawingRecords.removeAt(selectItemIndex)
                                selectItemIndex = -1
                                invalidate()
                                // The change is reported only after the list has been updated and
                                // a redraw requested.
                                onPaintRecordsChange()
                            }
                        }
                    }
                }
                PanelItem.ACTION_TYPE_ITEM_ROTATE_90 -> {
                    // Same 5 px tap rule measured from the press point. A null callback means the
                    // tap has no effect.
                    val distance = Math.sqrt(
                        (motionEvent.x - downX).toDouble().pow(2.0)
                                + (motionEvent.y - downY).toDouble().pow(2.0)
                    )

                    if (distance < 5) {
                        this.onRotate90Click?.invoke()
                    }
                }
                PanelItem.ACTION_TYPE_ITEM_OPERATION -> {
                    // Same tap rule for the operation button, which reports through
                    // onOperationClick.
                    val distance = Math.sqrt(
                        (motionEvent.x - downX).toDouble().pow(2.0)
                                + (motionEvent.y - downY).toDouble().pow(2.0)
                    )

                    if (distance < 5) {
                        this.onOperationClick?.invoke()
                    }
                }
                PanelItem.ACTION_TYPE_FRAME -> {
                    // downX_/downY_ are used because downX/downY advanced during the drag;
                    // measured from them, the tap test would only see the last step.
                    val distance = Math.sqrt(
                        (motionEvent.x - downX_).toDouble().pow(2.0)
                                + (motionEvent.y - downY_).toDouble().pow(2.0)
                    )
                    // A tap inside the body fires onTextClick. A real drag instead stores the
                    // accumulated offset in transXTemp/transYTemp.
                    if (distance < 5) {
                        this.onTextClick?.invoke()
                    } else {
                        transXTemp = totalTansX
                        transYTemp = totalTansY
                    }
                }
                // Zoom and rotate end the same way. Image and pager items report through
                // onScaleClick, the new total becomes the base for the next gesture, and then
                // onZoomUp runs.
                PanelItem.ACTION_TYPE_ZOOM -> {
                    if (this is ImageItem) {
                        this.onScaleClick?.invoke(this)
                    }
                    if (this is PagerItem) {
                        this.onScaleClick?.invoke(this)
                    }
                    if (this.isAllowScale) {
                        scaleTemp = this.totalScale
                    }
                    this.onZoomUp()

                }
                PanelItem.ACTION_TYPE_ITEM_ROTATE -> {
                    if (this is ImageItem) {
                        this.onScaleClick?.invoke(this)
                    }
                    if (this is PagerItem) {
                        this.onScaleClick?.invoke(this)
                    }
                    // angleTemp takes the final angle only when rotation is allowed, matching the
                    // guard used on DOWN.
                    if (this.isAllowRotate) {
                        angleTemp = this.totalAngle
                    }
                    this.onZoomUp()

                }
                PanelItem.ACTION_TYPE_FRAME_OUTSIDE -> {
                    LogUtil.instance.i(TAG, "hide frame now")
                    // closeAllItemFrame hides every frame and clears selectItemIndex, so the next
                    // DOWN goes through hit testing in dispatchItemTouchEvent.
                    this.parent?.closeAllItemFrame()
                }
                else -> {
                    // Types with no UP branch, such as FRAME_SHOW, report the event as not
                    // consumed, although the per-gesture reset above has already run.
                    return false
                }
            }

            return true
        }
        else -> {
            // Other actions, such as a pointer going down or up or a cancel, are not consumed and
            // change no state.
            return false
        }
    }
    return true
}

/**
 * 判断是否在可点击范围内
 * @receiver PanelItem
 * @return Boolean: 是否在图形操作区域
 */
fun PanelItem.isInAction(): Boolean {
    // Each action point gets a square of side controlWidth centred on it. The first hit sets
    // actionType to CONTROL_1 plus that point's index, so the order in which a factory adds points
    // fixes the numbering. The test uses transX, transY, angle and scale rather than the totals
    // used for the handle squares.
    actionPoints.forEachIndexed { index, it ->
        val rect = RectF(
            it.x - (this.controlWidth / 2),
            it.y - (this.controlWidth / 2),
            it.x + (this.controlWidth / 2),
            it.y + (this.controlWidth / 2)
        )

        if (isInRect(
                this.downX,
                this.downY,
                this.transX,
                this.transY,
                this.angle,
                this.scale,
                rect,
                PointF(this.area.centerX(), this.area.centerY()),
                false
            )
        ) {
            // 控制点依次对应 101, 102, ...
            this.actionType = PanelItem.ACTION_TYPE_CONTROL_1 + index
            // Returning on the first hit means that when squares overlap, the earlier point in
            // actionPoints wins.
            return true
        }
    }
    return false
}

/**
 * 判断所选图形中, 是否有图形处于可操作状态
 * @receiver View: 操作板
 * @return Boolean: 图形是否处于可操作状态
 */
fun DrawPanelView.hasFrame(): Boolean {
    // Only panel-item records are considered, and the scan stops at the first one whose frame is
    // shown.
    prePlayRecorders.forEach { pathRecord ->
        when {
            pathRecord.isPanelItem && pathRecord.panelItem.showFrames -> {
                Log.i("runDash", "is DashSelectRunnable has Frame")
                return true
            }
        }
    }
    return false
}

/**
 * 操作板中, 所选图形的Frame
 * @receiver View: 操作板
 * @return PanelItem?: 处于操作状态的图形Item, 否则为默认的Item
 */
private fun DrawPanelView.getFrameItem(): PanelItem {
    // Returns the first framed item in list order. When none is framed, a new AnyPanelItem is
    // returned instead of null, so callers check hasFrame first, as dispatchItemTouchEvent does.
    prePlayRecorders.forEach { pathRecord ->
        when {
            pathRecord.isPanelItem && pathRecord.panelItem.showFrames -> {
                return pathRecord.panelItem
            }
        }
    }
    return AnyPanelItem()
}


/**
 * 获取处于选中状态的图形
 * @receiver DrawPanelView
 * @return List<PaintRecorder>
 */
fun DrawPanelView.getSelectPaths(): List<PaintRecorder> {
    // Each selected record has indexNow set to its slot, so callers can find it in
    // prePlayRecorders.
    val paths = ArrayList<PaintRecorder>()
    prePlayRecorders.forEachIndexed { index, pathRecorder ->
        when {
            pathRecorder.isSelect -> {
                pathRecorder.indexNow = index
                paths.add(pathRecorder)
            }
        }
    }
    // True when at least one record is not selected. False when all are, including an empty list,
    // where 0 equals 0.
    allPathUnSelected = paths.size != prePlayRecorders.size
    return paths
}

/**
 * 初始化虚线图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图形
 */
fun DrawPanelView.initSampleDashLine(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int
): PanelItem {

    // Builds a line item from a paint, two end points, a bounding area padded by 36, corner points
    // matching that area, handle bitmaps from the view, and the two end points as control points.
    val dashLine = DashLine()
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    // 设置端点的形状为圆形  ---> 效果为虚线端点显示圆形样式
    // 设置拐角的形状为圆形  ---> 效果为虚线拐点显示圆形样式
    mPaint.strokeWidth = size
    // setARGB makes the paint white, but the color assignment further down replaces it, so the
    // dash is drawn in the given color.
    mPaint.setARGB(255, 255, 255, 255)
    mPaint.style = Paint.Style.STROKE
    mPaint.strokeJoin = Paint.Join.ROUND//拐角的形状
    // In the dash pattern set next, dash and gap are both twice the stroke width, or 2 px each
    // when size is not positive. E.g. size 4 gives 8 on and 8 off, starting at phase 0.
    mPaint.strokeCap = Paint.Cap.ROUND//端点的形状
    //pathEffect --> 使用PathEffect类来创建虚线效果
    mPaint.pathEffect =
        DashPathEffect(
            floatArrayOf(
                if (size > 0) size * 2 else 2f, if (size > 0) {
                    size * 2
                } else {
                    2f
                }
            ), 0f
        )
    mPaint.color = color
    dashLine.paint = mPaint
    dashLine.startPoint = start
    dashLine.endPoint = end
    dashLine.strokeWidth = size
    dashLine.lineColor = color
    val defaultSlide = 36f
    // area assumes start lies up and to the left of end; with the points the other way round, left
    // exceeds right or top exceeds bottom. E.g. start (100,100) and end (300,200) give
    // (64,64)–(336,236).
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )


    // The four corner points repeat area's corners one by one.
    dashLine.pointLeftTop.x = start.x - defaultSlide
    dashLine.pointLeftTop.y = start.y - defaultSlide

    dashLine.pointRightTop.x = end.x + defaultSlide
    dashLine.pointRightTop.y = start.y - defaultSlide

    dashLine.pointLeftBottom.x = start.x - defaultSlide
    dashLine.pointLeftBottom.y = end.y + defaultSlide

    dashLine.pointRightBottom.x = end.x + defaultSlide
    dashLine.pointRightBottom.y = end.y + defaultSlide

    dashLine.deleteBitmap = closeBitmap
    dashLine.operationBitmap = penSetBitmap
    dashLine.scaleBitmap = zoomBitmap
    // actionWidth follows the close bitmap's width when that bitmap is set, and is left unchanged
    // otherwise. It is the width the handle squares in onChildTouch are built from.
    dashLine.deleteBitmap?.run {
        dashLine.actionWidth = width.toFloat()
    }
    dashLine.area = area
    // The same PointF objects that serve as startPoint and endPoint are stored here, so a change
    // through either reference shows in both. Start becomes CONTROL_1 and end CONTROL_2.
    dashLine.actionPoints.add(start)
    dashLine.actionPoints.add(end)
    dashLine.isCanScale = true
    dashLine.isAllowRotate = true
    dashLine.isAllowScale = true
    dashLine.parent = this
    return dashLine
}


/**
 * 初始化实线图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图形
 */
fun DrawPanelView.initSampleSolidLine(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int
): PanelItem {
    // Same construction as initSampleDashLine, with a plain stroked paint in the given color and
    // no dash effect.
    val solidLine = SolidLine()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    solidLine.paint = mPaint
    solidLine.startPoint = start
    solidLine.endPoint = end
    solidLine.strokeWidth = size
    solidLine.lineColor = color
    val defaultSlide = 36f
    // Same padded area as the dash line, with the same up-and-left assumption for start.
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )

    solidLine.pointLeftTop.x = start.x - defaultSlide
    solidLine.pointLeftTop.y = start.y - defaultSlide

    solidLine.pointRightTop.x = end.x + defaultSlide
    solidLine.pointRightTop.y = start.y - defaultSlide

    solidLine.pointLeftBottom.x = start.x - defaultSlide
    solidLine.pointLeftBottom.y = end.y + defaultSlide

    solidLine.pointRightBottom.x = end.x + defaultSlide
    solidLine.pointRightBottom.y = end.y + defaultSlide

    solidLine.deleteBitmap = closeBitmap
    solidLine.operationBitmap = penSetBitmap
    solidLine.scaleBitmap = zoomBitmap
    solidLine.deleteBitmap?.run {
        solidLine.actionWidth = width.toFloat()
    }
    solidLine.area = area
    // Start and end are shared with startPoint and endPoint and become CONTROL_1 and CONTROL_2.
    solidLine.actionPoints.add(start)
    solidLine.actionPoints.add(end)
    solidLine.isCanScale = true
    solidLine.isAllowRotate = true
    solidLine.isAllowScale = true
    solidLine.parent = this
    return solidLine
}


/**
 * 初始化文本Item
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图形
 */
fun DrawPanelView.initSampleTextItem(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int,
    text: String
): PanelItem {
    // Unlike the shape factories, this one sets no area, corner points or action points, and
    // parent is assigned before the paint.
    val textItem = TextItem()
    textItem.parent = this
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.FILL //实心
        this.textSize = size
        // defaultTextSize keeps the starting size alongside the paint's textSize.
        textItem.defaultTextSize = size
        this.color = color
        textItem.lineColor = color
        this.textAlign = Paint.Align.LEFT
    }
    textItem.paint = mPaint
    textItem.textContent = text

    textItem.deleteBitmap = closeBitmap
    textItem.operationBitmap = penSetBitmap
    textItem.scaleBitmap = zoomBitmap
    textItem.deleteBitmap?.run {
        textItem.actionWidth = width.toFloat()
    }
    // Rotate, scale and the scale-gated handles are all enabled, as in every factory here.
    textItem.isAllowRotate = true
    textItem.isCanScale = true
    textItem.isAllowScale = true
    return textItem
}


/**
 * 初始化贝塞尔曲线图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图形
 */
fun DrawPanelView.initSampleBezier(
    start: PointF,
    end: PointF,
    control: PointF,
    size: Float,
    color: Int
): PanelItem {
    // Builds a curve item with start, end and control points, all three of which become action
    // points.
    val bezier = Bezier()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    bezier.paint = mPaint
    bezier.startPoint = start
    bezier.endPoint = end
    bezier.controlPoint = control
    bezier.strokeWidth = size
    bezier.lineColor = color
    val defaultSlide = 36f
    // The vertical extent runs from control.y to end.y and the horizontal extent from start.x to
    // end.x, each padded by 36. E.g. start (0,200), end (200,200) and control (100,50) give
    // (-36,14)–(236,236).
    val area = RectF(
        start.x - defaultSlide,
        control.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )

    bezier.pointLeftTop.x = start.x - defaultSlide
    bezier.pointLeftTop.y = control.y - defaultSlide

    bezier.pointRightTop.x = end.x + defaultSlide
    bezier.pointRightTop.y = control.y - defaultSlide

    bezier.pointLeftBottom.x = start.x - defaultSlide
    bezier.pointLeftBottom.y = start.y + defaultSlide

    bezier.pointRightBottom.x = end.x + defaultSlide
    bezier.pointRightBottom.y = end.y + defaultSlide

    bezier.deleteBitmap = closeBitmap
    bezier.operationBitmap = penSetBitmap
    bezier.scaleBitmap = zoomBitmap
    bezier.deleteBitmap?.run {
        bezier.actionWidth = width.toFloat()
    }
    bezier.area = area

    bezier.actionPoints.add(start)
    bezier.actionPoints.add(end)
    // This order fixes the control numbering in isInAction: start is CONTROL_1, end is CONTROL_2
    // and control is CONTROL_3.
    bezier.actionPoints.add(control)
    bezier.isCanScale = true
    bezier.isAllowRotate = true
    bezier.isAllowScale = true
    bezier.parent = this
    return bezier
}

/**
 * 初始化矩形图形--正方形/长方形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图形
 */
fun DrawPanelView.initSampleRectangle(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int,
    isFill: Boolean
): PanelItem {
    // isFillMode is stored on the item while the paint here stays STROKE.
    val rect = Rectangle()
    rect.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    rect.paint = mPaint
    //start和end在矩形中分别对应左上和右下的点
    rect.startPoint = start
    rect.endPoint = end
    // Start and end are shared with startPoint and endPoint, and become CONTROL_1 and CONTROL_2.
    rect.actionPoints.add(start)
    rect.actionPoints.add(end)
    rect.strokeWidth = size
    rect.lineColor = color
    val defaultSlide = 36f
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )
    rect.area = area


    rect.pointLeftTop.x = start.x - defaultSlide
    rect.pointLeftTop.y = start.y - defaultSlide

    rect.pointRightTop.x = end.x + defaultSlide
    rect.pointRightTop.y = start.y - defaultSlide

    rect.pointLeftBottom.x = start.x - defaultSlide
    rect.pointLeftBottom.y = end.y + defaultSlide

    rect.pointRightBottom.x = end.x + defaultSlide
    rect.pointRightBottom.y = end.y + defaultSlide
    // startPoint_ and endPoint_ are the normalised bottom-left and top-right corners, with y
    // growing downwards, whatever order the points arrive in. E.g. start (10,20) and end (110,80)
    // give startPoint_ (10,80) and endPoint_ (110,20).
    rect.startPoint_.x = Math.min(start.x, end.x)
    rect.startPoint_.y = Math.max(start.y, end.y)
    rect.endPoint_.x = Math.max(start.x, end.x)
    rect.endPoint_.y = Math.min(start.y, end.y)
    rect.deleteBitmap = closeBitmap
    rect.operationBitmap = penSetBitmap
    rect.scaleBitmap = zoomBitmap
    rect.deleteBitmap?.run {
        rect.actionWidth = width.toFloat()
    }

    rect.isCanScale = true
    rect.isAllowRotate = true
    rect.isAllowScale = true
    rect.parent = this
    // initPanelItem runs last, after every field set above.
    rect.initPanelItem()
    return rect
}


/**
 * 初始化图片图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 图片图形
 */
fun DrawPanelView.initSampleImageItem(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int,
    bitmap: Bitmap
): PanelItem {
    // Builds an image item with the same padded area and normalised corners as the rectangle, plus
    // its own zoom handle bitmap and position.
    val imageItem = ImageItem()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    imageItem.bitmap = bitmap
    imageItem.paint = mPaint
    //start和end在矩形中分别对应左上和右下的点
    imageItem.startPoint = start
    imageItem.endPoint = end
    imageItem.actionPoints.add(start)
    imageItem.actionPoints.add(end)
    val defaultSlide = 36f
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )
    imageItem.area = area


    // Corner points are taken from area directly, which here equals the padded start–end box.
    imageItem.pointLeftTop.x = area.left
    imageItem.pointLeftTop.y = area.top

    imageItem.pointRightTop.x = area.right
    imageItem.pointRightTop.y = area.top

    imageItem.pointLeftBottom.x = area.left
    imageItem.pointLeftBottom.y = area.bottom

    imageItem.pointRightBottom.x = area.right
    imageItem.pointRightBottom.y = area.bottom

    imageItem.startPoint_.x = Math.min(start.x, end.x)
    imageItem.startPoint_.y = Math.max(start.y, end.y)
    imageItem.endPoint_.x = Math.max(start.x, end.x)
    imageItem.endPoint_.y = Math.min(start.y, end.y)
    // cachePoints runs after the normalised corners are set.
    imageItem.cachePoints()
    imageItem.deleteBitmap = closeBitmap
    imageItem.operationBitmap = penSetBitmap
    imageItem.deleteBitmap?.run {
        imageItem.actionWidth = width.toFloat()
    }
    // The scale handle sits a further 36 beyond the area's bottom-right corner. E.g. area right
    // 336 and bottom 236 give (372,272).
    imageItem.scalePoint = PointF(area.right + defaultSlide, area.bottom + defaultSlide)
    // The drawable is rendered into a new panelActionWidth square ARGB_8888 bitmap. The !! throws
    // if the resource cannot be loaded.
    var bmpOneDraw =
        ContextCompat.getDrawable(this.context, R.drawable.ic_editor_zoom_in_rotaion)!!
    var b = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888)
    var c1 = Canvas(b)
    bmpOneDraw.setBounds(0, 0, c1.width, c1.height)
    bmpOneDraw.draw(c1)
    // scaleBitmap is built from the full region of b with no matrix and filtering on.
    imageItem.scaleBitmap = Bitmap.createBitmap(b, 0, 0, b.width, b.height, null, true)

    imageItem.isCanScale = true
    imageItem.isAllowRotate = true
    imageItem.isAllowScale = true
    imageItem.parent = this
    return imageItem
}


/**
 * 初始化相册图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 相册图形
 */
fun DrawPanelView.initSamplePagerItem(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int,
    bitmap: Bitmap
): PanelItem {
    // Mirrors initSampleImageItem for a PagerItem, without the cachePoints call. strokeWidth and
    // lineColor are set only on the paint, not on the item.
    val imageItem = PagerItem()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    imageItem.bitmap = bitmap
    imageItem.paint = mPaint
    //start和end在矩形中分别对应左上和右下的点
    imageItem.startPoint = start
    imageItem.endPoint = end
    imageItem.actionPoints.add(start)
    imageItem.actionPoints.add(end)
    val defaultSlide = 36f
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )
    imageItem.area = area


    imageItem.pointLeftTop.x = area.left
    imageItem.pointLeftTop.y = area.top

    imageItem.pointRightTop.x = area.right
    imageItem.pointRightTop.y = area.top

    imageItem.pointLeftBottom.x = area.left
    imageItem.pointLeftBottom.y = area.bottom

    imageItem.pointRightBottom.x = area.right
    imageItem.pointRightBottom.y = area.bottom

    imageItem.startPoint_.x = Math.min(start.x, end.x)
    imageItem.startPoint_.y = Math.max(start.y, end.y)
    imageItem.endPoint_.x = Math.max(start.x, end.x)
    imageItem.endPoint_.y = Math.min(start.y, end.y)

    imageItem.deleteBitmap = closeBitmap
    imageItem.operationBitmap = penSetBitmap
    imageItem.deleteBitmap?.run {
        imageItem.actionWidth = width.toFloat()
    }
    // The handle is placed 36 beyond area's bottom-right corner and drawn from the same drawable
    // as for image items.
    imageItem.scalePoint = PointF(area.right + defaultSlide, area.bottom + defaultSlide)
    var bmpOneDraw =
        ContextCompat.getDrawable(this.context, R.drawable.ic_editor_zoom_in_rotaion)!!
    var b = Bitmap.createBitmap(panelActionWidth, panelActionWidth, Bitmap.Config.ARGB_8888)
    var c1 = Canvas(b)
    bmpOneDraw.setBounds(0, 0, c1.width, c1.height)
    bmpOneDraw.draw(c1)
    imageItem.scaleBitmap = Bitmap.createBitmap(b, 0, 0, b.width, b.height, null, true)

    imageItem.isCanScale = true
    imageItem.isAllowRotate = true
    imageItem.isAllowScale = true
    imageItem.parent = this
    return imageItem
}

/**
 * 初始化圆形图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 圆形图形
 */
fun DrawPanelView.initSampleCircle(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int,
    fillMode: Boolean
): PanelItem {
    // Same padded area, corners and normalised points as initSampleRectangle, built from start and
    // end.
    val circle = Circle()
    circle.isFillMode = fillMode
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    circle.paint = mPaint
    //start和end在矩形中分别对应左上和右下的点

    circle.startPoint = start
    circle.endPoint = end
    circle.actionPoints.add(start)
    circle.actionPoints.add(end)
    circle.strokeWidth = size
    circle.lineColor = color
    val defaultSlide = 36f
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )
    circle.area = area


    circle.pointLeftTop.x = start.x - defaultSlide
    circle.pointLeftTop.y = start.y - defaultSlide

    circle.pointRightTop.x = end.x + defaultSlide
    circle.pointRightTop.y = start.y - defaultSlide

    circle.pointLeftBottom.x = start.x - defaultSlide
    circle.pointLeftBottom.y = end.y + defaultSlide

    circle.pointRightBottom.x = end.x + defaultSlide
    circle.pointRightBottom.y = end.y + defaultSlide
    // Normalised as for the rectangle: the smaller x and larger y, then the larger x and smaller
    // y.
    circle.startPoint_.x = Math.min(start.x, end.x)
    circle.startPoint_.y = Math.max(start.y, end.y)
    circle.endPoint_.x = Math.max(start.x, end.x)
    circle.endPoint_.y = Math.min(start.y, end.y)
    circle.deleteBitmap = closeBitmap
    circle.operationBitmap = penSetBitmap
    circle.scaleBitmap = zoomBitmap
    circle.deleteBitmap?.run {
        circle.actionWidth = width.toFloat()
    }
    circle.isCanScale = true
    circle.isAllowRotate = true
    circle.isAllowScale = true
    circle.parent = this
    // initPanelItem runs after every field is set.
    circle.initPanelItem()
    return circle
}

/**
 * 初始化三角形图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 三角形图形
 */
fun DrawPanelView.initSampleTriangle(
    ege0: PointF,
    ege1: PointF,
    ege2: PointF,
    size: Float,
    color: Int,
    isFill: Boolean
): PanelItem {
    val tri = Triangle()
    tri.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }

    tri.paint = mPaint
    tri.ege0 = ege0
    tri.ege1 = ege1
    tri.ege2 = ege2
    tri.lineColor = color
    tri.strokeWidth = size
    // region is the smallest box holding all three vertices, and it is then padded by 36. E.g.
    // vertices (0,100), (50,0) and (100,100) give region (0,0)–(100,100) and area
    // (-36,-36)–(136,136).
    val region = RectF(
        Math.min(ege0.x, ege1.x).let {
            Math.min(it, ege2.x)
        },
        Math.min(ege0.y, ege1.y).let {
            Math.min(it, ege2.y)
        },
        Math.max(ege0.x, ege1.x).let {
            Math.max(it, ege2.x)
        },
        Math.max(ege0.y, ege1.y).let {
            Math.max(it, ege2.y)
        }
    )

    val defaultSlide = 36f
    val area = RectF(
        region.left - defaultSlide,
        region.top - defaultSlide,
        region.right + defaultSlide,
        region.bottom + defaultSlide
    )

    tri.pointLeftTop.x = area.left
    tri.pointLeftTop.y = area.top

    tri.pointRightTop.x = area.right
    tri.pointRightTop.y = area.top

    tri.pointLeftBottom.x = area.left
    tri.pointLeftBottom.y = area.bottom

    tri.pointRightBottom.x = area.right
    tri.pointRightBottom.y = area.bottom

    tri.deleteBitmap = closeBitmap
    tri.operationBitmap = penSetBitmap
    tri.scaleBitmap = zoomBitmap
    tri.deleteBitmap?.run {
        tri.actionWidth = width.toFloat()
    }

    tri.area = area

    // The vertices become CONTROL_1, CONTROL_2 and CONTROL_3 in this order, and stay shared with
    // ege0, ege1 and ege2.
    tri.actionPoints.add(ege0)
    tri.actionPoints.add(ege1)
    tri.actionPoints.add(ege2)
    tri.isCanScale = true

    tri.isAllowRotate = true
    tri.isAllowScale = true
    tri.parent = this
    tri.initPanelItem()
    return tri
}

/**
 * 初始化扇形图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 扇形图形
 */
fun DrawPanelView.initSampleSector(
    ege0: PointF,
    ege1: PointF,
    ege2: PointF,
    size: Float,
    color: Int,
    isFill: Boolean
): PanelItem {

    val sector = Sector()
    sector.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }

    sector.paint = mPaint
    sector.ege0 = ege0
    sector.ege1 = ege1
    sector.ege2 = ege2
    sector.lineColor = color
    sector.strokeWidth = size
    // coreRadius comes from getDistance on ege0 and ege1. ege0 is the centre of the square area
    // built below.
    sector.coreRadius = getDistance(ege0.x, ege1.x, ege0.y, ege1.y)


    val defaultSlide = 36f
    // The area is a square of half-side coreRadius + 36 around ege0. E.g. ege0 (200,200) with
    // coreRadius 100 gives (64,64)–(336,336).
    val area = RectF(
        ege0.x - sector.coreRadius - defaultSlide,
        ege0.y - sector.coreRadius - defaultSlide,
        ege0.x + sector.coreRadius + defaultSlide,
        ege0.y + sector.coreRadius + defaultSlide
    )


    sector.pointLeftTop.x = area.left
    sector.pointLeftTop.y = area.top

    sector.pointRightTop.x = area.right
    sector.pointRightTop.y = area.top

    sector.pointLeftBottom.x = area.left
    sector.pointLeftBottom.y = area.bottom

    sector.pointRightBottom.x = area.right
    sector.pointRightBottom.y = area.bottom

    sector.deleteBitmap = closeBitmap
    sector.operationBitmap = penSetBitmap
    sector.scaleBitmap = zoomBitmap
    sector.deleteBitmap?.run {
        sector.actionWidth = width.toFloat()
    }

    // innerRadius is half of coreRadius, e.g. 50 for a radius of 100.
    sector.innerRadius = sector.coreRadius / 2


    sector.area = area

    // The first action point is a new PointF at ege0 shifted by innerRadius on both axes, e.g.
    // (250,250) in the example above. The second is ege2 itself.
    sector.actionPoints.add(PointF(ege0.x + sector.innerRadius, ege0.y + sector.innerRadius))
    sector.actionPoints.add(sector.ege2)
    sector.isCanScale = true

    sector.isAllowRotate = true
    sector.isAllowScale = true
    sector.parent = this
    sector.initPanelItem()
    return sector
}

/**
 * 初始化梯形图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 梯形图形
 */
fun DrawPanelView.initSampleTrapezoid(
    ege0: PointF,
    ege1: PointF,
    ege2: PointF,
    ege3: PointF,
    size: Float,
    color: Int,
    isFill: Boolean
): PanelItem {

    val trapezoid = Trapezoid()

    trapezoid.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }

    trapezoid.paint = mPaint
    trapezoid.ege0 = ege0
    trapezoid.ege1 = ege1
    trapezoid.ege2 = ege2
    trapezoid.ege3 = ege3
    trapezoid.strokeWidth = size
    trapezoid.lineColor = color
    // region is the bounding box of all four vertices, built from nested min and max, before being
    // padded by 36.
    val region = RectF(
        Math.min(ege0.x, ege1.x).let {
            Math.min(it, ege2.x)
        }.let {
            Math.min(
                it,
                ege3.x
            )
        },
        Math.min(ege0.y, ege1.y).let {
            Math.min(it, ege2.y)
        }.let {
            Math.min(
                it,
                ege3.y
            )
        },
        Math.max(ege0.x, ege1.x).let {
            Math.max(it, ege2.x)
        }.let {
            Math.max(
                it,
                ege3.x
            )
        },
        Math.max(ege0.y, ege1.y).let {
            Math.max(it, ege2.y)
        }.let {
            Math.max(
                it,
                ege3.y
            )
        }
    )
    LogUtil.instance.i(
        TAG, "${region.left}   ${region.top}" +
                "  ${region.right}   ${region.bottom} "
    )

    val defaultSlide = 36f
    val area = RectF(
        region.left - defaultSlide,
        region.top - defaultSlide,
        region.right + defaultSlide,
        region.bottom + defaultSlide
    )
    trapezoid.area = area

    trapezoid.pointLeftTop.x = area.left
    trapezoid.pointLeftTop.y = area.top

    trapezoid.pointRightTop.x = area.right
    trapezoid.pointRightTop.y = area.top

    trapezoid.pointLeftBottom.x = area.left
    trapezoid.pointLeftBottom.y = area.bottom

    trapezoid.pointRightBottom.x = area.right
    trapezoid.pointRightBottom.y = area.bottom




    // The four vertices map to CONTROL_1..CONTROL_4, the most control points any factory here
    // adds.
    trapezoid.actionPoints.add(ege0)
    trapezoid.actionPoints.add(ege1)
    trapezoid.actionPoints.add(ege2)
    trapezoid.actionPoints.add(ege3)
    trapezoid.deleteBitmap = closeBitmap
    trapezoid.operationBitmap = penSetBitmap
    trapezoid.scaleBitmap = zoomBitmap
    trapezoid.deleteBitmap?.run {
        trapezoid.actionWidth = width.toFloat()
    }


    trapezoid.isCanScale = true
    trapezoid.isAllowRotate = true
    trapezoid.isAllowScale = true
    trapezoid.parent = this
    trapezoid.initPanelItem()
    return trapezoid
}


/**
 * 初始化右箭头直线图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 直线图形
 */
fun DrawPanelView.initSampleArrowRightLine(
    start: PointF,
    end: PointF,
    size: Float,
    color: Int
): PanelItem {
    // Same construction as initSampleSolidLine, for ArrowRightLine.
    val arrowLine = ArrowRightLine()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    arrowLine.paint = mPaint
    arrowLine.startPoint = start
    arrowLine.endPoint = end
    arrowLine.strokeWidth = size
    arrowLine.lineColor = color
    val defaultSlide = 36f
    // Same padded area as the other lines, assuming start lies up and to the left of end.
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )

    arrowLine.pointLeftTop.x = start.x - defaultSlide
    arrowLine.pointLeftTop.y = start.y - defaultSlide

    arrowLine.pointRightTop.x = end.x + defaultSlide
    arrowLine.pointRightTop.y = start.y - defaultSlide

    arrowLine.pointLeftBottom.x = start.x - defaultSlide
    arrowLine.pointLeftBottom.y = end.y + defaultSlide

    arrowLine.pointRightBottom.x = end.x + defaultSlide
    arrowLine.pointRightBottom.y = end.y + defaultSlide

    arrowLine.deleteBitmap = closeBitmap
    arrowLine.operationBitmap = penSetBitmap
    arrowLine.scaleBitmap = zoomBitmap
    arrowLine.deleteBitmap?.run {
        arrowLine.actionWidth = width.toFloat()
    }
    arrowLine.area = area
    arrowLine.actionPoints.add(start)
    arrowLine.actionPoints.add(end)
    arrowLine.isCanScale = true
    arrowLine.isAllowRotate = true
    arrowLine.isAllowScale = true
    arrowLine.parent = this
    return arrowLine
}

/**
 * 初始化左箭头直线图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 直线图形
 */
fun DrawPanelView.initSampleArrowLine(
    start: PointF, end: PointF,
    size: Float, color: Int
): PanelItem {

    // Same construction as initSampleSolidLine, for ArrowLine.
    val arrowLine = ArrowLine()
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    arrowLine.paint = mPaint
    arrowLine.startPoint = start
    arrowLine.endPoint = end
    arrowLine.strokeWidth = size
    arrowLine.lineColor = color
    val defaultSlide = 36f
    val area = RectF(
        start.x - defaultSlide,
        start.y - defaultSlide,
        end.x + defaultSlide,
        end.y + defaultSlide
    )


    arrowLine.pointLeftTop.x = start.x - defaultSlide
    arrowLine.pointLeftTop.y = start.y - defaultSlide

    arrowLine.pointRightTop.x = end.x + defaultSlide
    arrowLine.pointRightTop.y = start.y - defaultSlide

    arrowLine.pointLeftBottom.x = start.x - defaultSlide
    arrowLine.pointLeftBottom.y = end.y + defaultSlide

    arrowLine.pointRightBottom.x = end.x + defaultSlide
    arrowLine.pointRightBottom.y = end.y + defaultSlide

    arrowLine.deleteBitmap = closeBitmap
    arrowLine.operationBitmap = penSetBitmap
    arrowLine.scaleBitmap = zoomBitmap
    arrowLine.deleteBitmap?.run {
        arrowLine.actionWidth = width.toFloat()
    }
    arrowLine.area = area
    arrowLine.actionPoints.add(start)
    arrowLine.actionPoints.add(end)
    arrowLine.isCanScale = true
    arrowLine.isAllowRotate = true
    arrowLine.isAllowScale = true
    arrowLine.parent = this
    return arrowLine
}

/**
 * 初始化爱心图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 爱心图形
 */
fun DrawPanelView.initSampleHeart(
    heartWidth: Int,
    heartHeight: Int,
    startPoint: Point,
    size: Float,
    color: Int,
    isFill: Boolean
): PanelItem {
    val heart = Heart()
    heart.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    heart.paint = mPaint

    heart.heartWidth = heartWidth
    heart.heartHeight = heartHeight
    // startPoint is the top-left of a heartWidth × heartHeight box, and area pads it by 36. E.g.
    // start (100,100) with 200 × 180 gives (64,64)–(336,316).
    heart.startPoint.x = startPoint.x.toFloat()
    heart.startPoint.y = startPoint.y.toFloat()

    heart.strokeWidth = size
    heart.lineColor = color
    // 四周各留36的操作边距
    val area = RectF(
        startPoint.x.toFloat() - 36,
        startPoint.y.toFloat() - 36,
        startPoint.x.toFloat() + heartWidth + 36,
        startPoint.y.toFloat() + heartHeight + 36
    )
    heart.area = area
    heart.pointLeftTop.x = area.left
    heart.pointLeftTop.y = area.top

    heart.pointRightTop.x = area.right
    heart.pointRightTop.y = area.top

    heart.pointLeftBottom.x = area.left
    heart.pointLeftBottom.y = area.bottom

    heart.pointRightBottom.x = area.right
    heart.pointRightBottom.y = area.bottom

    heart.deleteBitmap = closeBitmap
    heart.operationBitmap = penSetBitmap
    heart.scaleBitmap = zoomBitmap
    heart.deleteBitmap?.run {
        heart.actionWidth = width.toFloat()
    }
    // initPath runs after the size, start point and area are set, and before initPanelItem.
    heart.initPath()
    heart.isCanScale = true
    heart.isAllowRotate = true
    heart.isAllowScale = true
    heart.parent = this
    heart.initPanelItem()
    return heart
}

//起始点为左上角，该括号形式为左大括号

/**
 * 初始化括号图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 大括号图形
 */
fun DrawPanelView.initSampleBrackets(
    startPoint: Point,
    size: Float,
    color: Int
): PanelItem {
    // Unlike the heart, the bracket box is fixed at 100 × 600 from startPoint and takes no size
    // arguments.
    val brackets = Brackets()
    //创建一个画笔

    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    brackets.paint = mPaint

    brackets.startPoint.x = startPoint.x.toFloat()
    brackets.startPoint.y = startPoint.y.toFloat()

    brackets.strokeWidth = size
    brackets.lineColor = color
    // 宽100、高600, 四周各留36的操作边距
    val area = RectF(
        startPoint.x.toFloat() - 36,
        startPoint.y.toFloat() - 36,
        startPoint.x.toFloat() + 100 + 36,
        startPoint.y.toFloat() + 600 + 36
    )
    brackets.area = area
    brackets.pointLeftTop.x = area.left
    brackets.pointLeftTop.y = area.top

    brackets.pointRightTop.x = area.right
    brackets.pointRightTop.y = area.top

    brackets.pointLeftBottom.x = area.left
    brackets.pointLeftBottom.y = area.bottom

    brackets.pointRightBottom.x = area.right
    brackets.pointRightBottom.y = area.bottom
    brackets.deleteBitmap = closeBitmap
    brackets.operationBitmap = penSetBitmap
    brackets.scaleBitmap = zoomBitmap
    brackets.deleteBitmap?.run {
        brackets.actionWidth = width.toFloat()
    }
    // initPoints runs after the area and corners are set. No initPanelItem call follows for this
    // type.
    brackets.initPoints()
    brackets.isCanScale = true
    brackets.isAllowRotate = true
    brackets.isAllowScale = true
    brackets.parent = this
    return brackets
}

/**
 * 初始化五角星图形
 * @receiver DrawPanelView: 操作板
 * @return PanelItem: 五角星图形
 */
fun DrawPanelView.initSampleStar(
    startPoint: Point,
    size: Float,
    color: Int, isFill: Boolean
): PanelItem {
    val star = Star()
    star.isFillMode = isFill
    //创建一个画笔
    val mPaint = Paint().apply {
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE //空心
        this.strokeWidth = size
        this.color = color
    }
    star.paint = mPaint

    // The star box is fixed at 120 × 120 from startPoint. E.g. start (100,100) gives area
    // (64,64)–(256,256).
    star.startPoint.x = startPoint.x.toFloat()
    star.startPoint.y = startPoint.y.toFloat()

    star.strokeWidth = size
    star.lineColor = color
    // 宽、高皆为120, 四周各留36的操作边距
    val area = RectF(
        startPoint.x.toFloat() - 36,
        startPoint.y.toFloat() - 36,
        startPoint.x.toFloat() + 120 + 36,
        startPoint.y.toFloat() + 120 + 36
    )
    star.area = area
    star.pointLeftTop.x = area.left
    star.pointLeftTop.y = area.top

    star.pointRightTop.x = area.right
    star.pointRightTop.y = area.top

    star.pointLeftBottom.x = area.left
    star.pointLeftBottom.y = area.bottom

    star.pointRightBottom.x = area.right
    star.pointRightBottom.y = area.bottom
    // getStarPath(60f) runs after area is set and before initPanelItem.
    star.getStarPath(60f)
    star.deleteBitmap = closeBitmap
    star.operationBitmap = penSetBitmap
    star.scaleBitmap = zoomBitmap
    star.deleteBitmap?.run {
        star.actionWidth = width.toFloat()
    }
    star.isCanScale = true
    star.isAllowRotate = true
    star.isAllowScale = true
    star.parent = this
    star.initPanelItem()
    return star
}

/**
 * 绘制Item到画板
 * @receiver DrawPanelView
 * @param panelItem: PanelItem 需要绘制的图形
 */
fun DrawPanelView.drawPanelItem(panelItem: PanelItem): PaintRecorder {
    // Hiding every other frame first keeps hasFrame and getFrameItem pointing at the new item
    // only.
    prePlayRecorders.forEach {
        if (it.isPanelItem) it.panelItem.showFrames = false
    }
    val record = PaintRecorder(0L, 0L, ArrayList(), -1, 10f, 0.25f, false, false, 0,
        nextPathGapTime = timeBetweenDownUp, angleOffsetOrigin = 0, currentAngle = 0)
    panelItem.showFrames = true
    record.isPanelItem = true
    record.panelItem = panelItem

    // The level is assigned before the record joins the list.
    CanvasLevelManager.setCurrentItemLevel(record)
    prePlayRecorders.add(record)
    onPaintRecordsChange()
    // The new record is last in the list, so its index is size − 1. E.g. adding to 3 records
    // selects index 3.
    selectItemIndex = prePlayRecorders.size - 1
    invalidate()
    return record
}

/**
 * 关闭所有Item的Frame - 操作界面
 * @receiver DrawPanelView
 */
fun DrawPanelView.closeAllItemFrame() {
    Log.i("closeAllItemFrame", ">>>>")
    // Clearing the selection together with the frames sends the next DOWN back to hit testing.
    selectItemIndex = -1
    prePlayRecorders.forEach {
        if (it.isPanelItem) it.panelItem.showFrames = false
    }
    invalidate()
}

/**
 * 按类型得到相应图型的实例对象
 * @param type String: 图型的唯一编号, 与图型的类名一致
 * @return PanelItem: 如果未找到任何相对应的图型类, 则返回一个默认的图型对象, 否则为Key相对应的图型对象
 */
fun getPanelItemByType(
    type: String,
    panelItemBean: PanelItemBean?,
    parent: DrawPanelView
): PanelItem {
    // The type must exactly match one of sixteen class names, including case. Each new item gets
    // parent and, when a bean is given, initLevelItemBean fills it from the bean.
    when (type) {
        "Sector" -> {
            return Sector().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "PagerItem" -> {
            return PagerItem().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Trapezoid" -> {
            return Trapezoid().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Rectangle" -> {
            return Rectangle().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "TextItem" -> {
            return TextItem().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Star" -> {
            return Star().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Brackets" -> {
            return Brackets().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Heart" -> {
            return Heart().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "SolidLine" -> {
            return SolidLine().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "ArrowRightLine" -> {
            return ArrowRightLine().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "ArrowLine" -> {
            return ArrowLine().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "ImageItem" -> {
            return ImageItem().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Triangle" -> {
            return Triangle().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "DashLine" -> {
            return DashLine().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Bezier" -> {
            return Bezier().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        "Circle" -> {
            return Circle().let {
                it.parent = parent
                panelItemBean?.run { it.initLevelItemBean(this) }
                it
            }
        }
        else -> {
            // Any other string yields an AnyPanelItem with no parent assigned and the bean not
            // applied.
            return AnyPanelItem()
        }
    }
}
