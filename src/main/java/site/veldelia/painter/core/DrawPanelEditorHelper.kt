/*
 * Plays back recorded strokes on a DrawPanelView. playStartFrame finds the first non-panel
 * recorder, queues earlier panel items and fades it in. playNextPanelFrame then moves the shared
 * cursor playCousor to the next stroke, queues the panel items it passes, and sends message 273 or
 * 275 through timerHandler. When no stroke remains, it fades out the last one, shows the remaining
 * panel items and finishes. Both functions share the view's fields: prePlayRecorders,
 * currentPlayItem, playing, playingPen, playingPath and handPaint. The last helpers set time gaps
 * and compute a stroke's bounding-box center and angle.
 */
package site.veldelia.painter.core

import android.graphics.Paint
import android.graphics.PointF
import android.os.Message
import android.util.Log
import java.util.NoSuchElementException
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.TextItem

/**
 * runCatching turns the exception that first throws when no recorder is a stroke into null, so
 * callers see null rather than a crash.
 */
fun DrawPanelView.getFirstFrame(): PaintRecorder? {
    return prePlayRecorders.runCatching {
        first {
            !it.isPanelItem
        }
    }.getOrElse {
        null
    }
}

/**
 * Returns false when there is no stroke, or when the first stroke has no paths; in the latter case
 * playing and playCousor have already been changed.
 */
internal fun DrawPanelView.playStartFrame(): Boolean {
    val firstFrame = getFirstFrame() ?: return false
    if (handPaint == null) {
        handPaint = Paint()
    }
    playCousor = prePlayRecorders.indexOf(firstFrame)
    if (playCousor > 0) {
        // Pager items are never queued, and text items only when isNeedAlphaOnPlay is set; every
        // other panel item is queued. For example, [pager, text(alpha), stroke] queues just the
        // text item and leaves playCousor at 2.
        for (i in 0 until playCousor) {
            if (prePlayRecorders[i].panelItem is PagerItem || prePlayRecorders[i].panelItem is TextItem) {
                if (prePlayRecorders[i].panelItem is TextItem && (prePlayRecorders[i].panelItem as TextItem).isNeedAlphaOnPlay) {
                    currentPlayItem.add(prePlayRecorders[i].panelItem)
                }
            } else {
                currentPlayItem.add(prePlayRecorders[i].panelItem)
            }
        }
    }
    playing = firstFrame
    // With allowReset the stroke is replayed in pathColor instead of its recorded color.
    playingPen = playing.getPen(if (allowReset) pathColor else playing.color)
    playingPen.recordParent = playing
    if (playing.paths.isEmpty()) return false
    playingPath = playingPen.buildPath(playing.paths[0].drawEvent)
    Log.i("playStartFrame", "起始index:" + playCousor)
    Log.i(
        "playStartFrame",
        "center point : " + playingPen.mCurPoint.x + "  " + playingPen.mCurPoint.y
    )

    // Both alphas and alphaLoopIndex start at zero so the AlphaInRunnable posted next fades in
    // from fully transparent.
    handPaint?.alpha = 0
    playingPen?.paint?.alpha = 0
    alphaLoopIndex = 0
    timerHandler.post(AlphaInRunnable())
    return true
}

/**
 * @description:
 * 只播放panel item
 */
internal fun DrawPanelView.playAllPanelItemsAndFinish() {
    // Queues every recorder unfiltered and leaves the cursor one past the last index.
    playCousor = prePlayRecorders.size
    for (i in 0 until playCousor) {
        currentPlayItem.add(prePlayRecorders[i].panelItem)
    }
    handPaint?.alpha = 0
    playingPen?.paint?.alpha = 0
    alphaLoopIndex = 0
    timerHandler.post(AlphaInRunnable())
    // After 1190 ms the queue is cleared, handPaint is released and the finish flags are reset
    // before delay2Finish.
    timerHandler.postDelayed({
        currentPlayItem.clear()
        showAlphaIn = false
        handPaint?.alpha = 255
        handPaint = null
        showAlphaOut = false
        showFinish = false
        delay2Finish()
        invalidate()
    }, 1190L)
}

/**
 * @description:
 * 根据当前index找第一条非panel item的笔记
 */
internal fun DrawPanelView.getNextPathAfterPanelItems(index: Int): PaintRecorder? {
    return try {
        prePlayRecorders.first {
            // Position is tested through indexOf, so a recorder equal to an earlier one is judged
            // by that earlier index.
            prePlayRecorders.indexOf(it) > index && !it.isPanelItem
        }
    } catch (e: NoSuchElementException) {
        null
    }
}

fun DrawPanelView.playNextPanelFrame(index: Int) {
    getNextPathAfterPanelItems(index)?.let {
        playCousor = prePlayRecorders.indexOf(it)
        Log.i("DrawPanelEditorHelper", "playCousor : " + playCousor)
        if (playCousor > 0) {
            // The range starts at index itself, so the recorder at the old cursor is also checked
            // for queuing.
            for (i in index until playCousor) {
                if (prePlayRecorders[i].panelItem is PagerItem || prePlayRecorders[i].panelItem is TextItem) {
                    if (prePlayRecorders[i].panelItem is TextItem && (prePlayRecorders[i].panelItem as TextItem).isNeedAlphaOnPlay) {
                        currentPlayItem.add(prePlayRecorders[i].panelItem)
                    }
                } else {
                    currentPlayItem.add(prePlayRecorders[i].panelItem)
                }
            }
        }
        val delay: Long
        // 1230 ms leaves room for playPanelItem to show the queued items; otherwise the next
        // stroke starts after 80 ms.
        if (currentPlayItem.isNotEmpty()) {
            playPanelItem()
            delay = 1230L
        } else {
            delay = 80L
        }

        timerHandler.postDelayed({
            // One flying frame per 20 ms of the scaled gap: gap 600 at playRatio 1 gives
            // 600/300*15 = 30 frames.
            currentFrameSize =
                    (prePlayRecorders[playCousor].nextPathGapTime * playRatio * 1.0f / 300 * 15).toInt()
            currentPlayItem.clear()
            val message = Message()
            // The message carries the cursor; 275 starts the flying animation, 273 plays the
            // stroke directly.
            message.obj = playCousor
            // A gap too short for one flying frame plays the next stroke at once, as without
            // flying, so the delay below never divides by a frame count of 0.
            if (isShowHandFlying && currentFrameSize > 0) {
                flyingIndex = currentFrameSize
                message.what = 275                                      //开始飞行动画
                // Each flying step waits gap*ratio/frames, e.g. 600/30 = 20 ms.
                timerHandler.sendMessageDelayed(
                    message,
                    (playing.nextPathGapTime * playRatio / currentFrameSize).toLong()
                )
            } else {
                message.what = 273
                timerHandler.sendMessage(message)
            }

        }, delay)
    } ?: let {
        // No later stroke exists, so the last stroke is rebuilt from its final path and faded out.
        if (handPaint == null) {
            handPaint = Paint()
        }
        alphaLoopIndex = 0
        val lastRecorder = prePlayRecorders.findLast {
            !it.isPanelItem
        }
        if (lastRecorder != null) {
            playing = lastRecorder
            playingPen = playing.getPen(if (allowReset) pathColor else playing.color)
            playingPen.recordParent = playing
            if (playing.paths.isEmpty()) return
            playingPath = playingPen.buildPath(playing.paths[playing.paths.size - 1].drawEvent)
            currentPlayItem.clear()
            timerHandler.post(AlphaOutRunnable())
            timerHandler.postDelayed({
                // After the 1080 ms fade-out, panel items from index to the end are queued with
                // the same pager and text filter.
                for (i in index until prePlayRecorders.size) {
                    if (prePlayRecorders[i].panelItem is PagerItem || prePlayRecorders[i].panelItem is TextItem) {
                        if (prePlayRecorders[i].panelItem is TextItem && (prePlayRecorders[i].panelItem as TextItem).isNeedAlphaOnPlay) {
                            currentPlayItem.add(prePlayRecorders[i].panelItem)
                        }
                    } else {
                        currentPlayItem.add(prePlayRecorders[i].panelItem)
                    }
                }
                playCousor = prePlayRecorders.size - 1
                // The finish step waits 1080 ms, or 2080 ms when panel items must be shown first.
                var delay: Long = 1080L
                if (currentPlayItem.isNotEmpty()) {
                    delay = 2080L
                    playPanelItem()
                }
                timerHandler.postDelayed({
                    currentPlayItem.clear()
                    // keeHandAtEnd decides whether the tip bitmap stays visible after playback.
                    showTipBitmap = keeHandAtEnd
                    handPaint = null
                    showAlphaOut = false
                    showFinish = false
                    delay2Finish()
                    invalidate()
                }, delay)
            }, 1080L)
        }
    }
}

fun DrawPanelView.initFlying() {
    flyingIndex = 0
    flyingPoint.x = 0f
    flyingPoint.y = 0f
}

/**
 * Overwrites the gap of every recorder, including panel items.
 */
fun DrawPanelView.setAllTimeGap(gap: Int) {
    for (recorder in prePlayRecorders) {
        recorder.nextPathGapTime = gap
    }
}

/**
 * A gap is written only to a selected recorder whose predecessor is also selected. For a selection
 * at 2, 3 and 4, recorders 3 and 4 change and 2 keeps its gap.
 */
fun DrawPanelView.setSelectTimeGap(gap: Int) {
    for ((i, recorder) in prePlayRecorders.withIndex()) {
        if (recorder.isSelect) {
            Log.i("setSelectTimeGap", "$i >>>>>>>>>>>>>>>")
            if (prePlayRecorders.size > i + 1 && prePlayRecorders[i + 1].isSelect) {
                prePlayRecorders[i + 1].nextPathGapTime = gap
            }
        }
    }
}

/**
 * Uses the first selected recorder: a panel item gives strokeWidth*5, a stroke its size. Without a
 * selection the result is 18f.
 */
fun DrawPanelView.getFirstRecordSize(): Float {
    return prePlayRecorders.runCatching {
        first {
            it.isSelect
        }
    }.getOrElse { null }?.let {
        if (it.isPanelItem) {
            it.panelItem.strokeWidth * 5
        } else {
            it.size
        }
    } ?: 18f
}

/**
 * Measures the angle between the first point and the bounding-box center, from 0 to 90 degrees.
 * First point (0,0) and center (3,4) give sin 0.8 and 53. A first point on the center gives NaN,
 * which toInt turns into 0.
 */
fun PaintRecorder.getAngleOffset(): Int {
    if (paths.isEmpty()) return 0
    val firstPoint = PointF(paths.first().drawEvent.x, paths.first().drawEvent.y)
    val centerPoint: PointF
    var left = paths.first().drawEvent.x  //7字坐标系
    var top = paths.first().drawEvent.y
    var right = paths.first().drawEvent.x
    var bottom = paths.first().drawEvent.y
    centerPoint = PointF()
    for (path in paths) {    //参考Path.computeBounds()
        if (path.drawEvent.x <= left) left = path.drawEvent.x
        if (path.drawEvent.x >= right) right = path.drawEvent.x
        if (path.drawEvent.y <= top) top = path.drawEvent.y
        if (path.drawEvent.y >= bottom) bottom = path.drawEvent.y
    }
    centerPoint.x = (right - left) / 2 + left
    centerPoint.y = (bottom - top) / 2 + top
    Log.i(
        "sss",
        "current angle: " + centerPoint.x + "  " + centerPoint.y + "  " + firstPoint.x + " " + firstPoint.y
    )

    val a = Math.abs(firstPoint.x - centerPoint.x)
    val b = Math.abs(firstPoint.y - centerPoint.y)
    // Plain sine of the angle between the first point and the center.
    val sin: Double = b / Math.sqrt((a * a + b * b).toDouble())
    // asin yields radians in [0, π/2], converted to degrees before rounding.
    return Math.rint(Math.asin(sin) / Math.PI * 180).toInt()
}

/**
 * Returns PointF() for an empty stroke; otherwise the box center, e.g. x from 10 to 30 gives 20.
 */
fun PaintRecorder.getCenterPoint(): PointF {
    if (paths.isEmpty()) return PointF()
    val firstPoint = PointF(paths.first().drawEvent.x, paths.first().drawEvent.y)
    val centerPoint: PointF
    var left = paths.first().drawEvent.x  //7字坐标系
    var top = paths.first().drawEvent.y
    var right = paths.first().drawEvent.x
    var bottom = paths.first().drawEvent.y
    centerPoint = PointF()
    for (path in paths) {    //参考Path.computeBounds()
        if (path.drawEvent.x < left) left = path.drawEvent.x
        if (path.drawEvent.x > right) right = path.drawEvent.x
        if (path.drawEvent.y < top) top = path.drawEvent.y
        if (path.drawEvent.y > bottom) bottom = path.drawEvent.y
    }
    // Half the width and height, offset by left and top, as in getAngleOffset.
    centerPoint.x = (right - left) / 2 + left
    centerPoint.y = (bottom - top) / 2 + top

    return centerPoint
}
