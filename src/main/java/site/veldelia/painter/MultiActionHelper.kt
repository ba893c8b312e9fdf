/*
 * Handles two-finger pinch zoom on a DrawPanelView by scaling and re-pivoting the view itself.
 * When a second pointer goes down, the finger positions and their distance are saved along with
 * the current scale and centre. Each move then derives a new scale, clamped to 1..3, from the
 * change in distance, and a centre from half of each finger's movement. The move also reports that
 * centre to the panel listener. Down positions, the matrix and the temporary scale are file-level
 * state, shared by every DrawPanelView in the process, so only one pinch at a time is tracked
 * correctly.
 */
package site.veldelia.painter

import android.graphics.Matrix
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import site.veldelia.painter.core.DrawPanelView
import kotlin.math.sqrt

const val MAX_MULTI_SCALE = 3f
const val MIN_MULTI_SCALE = 1f
private var downX1 = 0f
private var downX2 = 0f
private var downY1 = 0f
private var downY2 = 0f
private val matrixValues = FloatArray(9)
private val mMatrix = Matrix()
internal var multiScaleCenterTemp = PointF(0f,0f)
internal var multiScaleTemp = 1f

internal fun DrawPanelView.onMultiListening(motionEvent: MotionEvent) {
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                Log.i("onMultiListening", "onMultiListening ACTION_POINTER_DOWN")
                isMutilPointer = true
                downX1 = motionEvent.getX(0)
                downX2 = motionEvent.getX(1)
                downY1 = motionEvent.getY(0)
                downY2 = motionEvent.getY(1)
                oldMultiDis = sqrt(
                    ((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1))
                            + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1))).toDouble()
                ).toFloat()
                // Each move adds to multiScaleTemp, so a new pinch continues from the current zoom
                // instead of restarting at 1.
                multiScaleTemp = multiScale
                multiScaleCenterTemp = multiScaleCenter

            }
            MotionEvent.ACTION_MOVE -> {
               // With only one finger left, getX(1) would throw IllegalArgumentException, so such
               // moves are ignored.
               if (motionEvent.pointerCount < 2) {
                   return
               }
                val x1 = motionEvent.getX(0)
                val x2 = motionEvent.getX(1)
                val y1 = motionEvent.getY(0)
                val y2 = motionEvent.getY(1)
                val xLength1 = (x1 - downX1).toDouble()
                val xLength2 = (x2 - downX2).toDouble()
                val yLength1 = (y1 - downY1).toDouble()
                val yLength2 = (y2 - downY2).toDouble()
                val newMultiDis = sqrt(
                    ((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1))
                            + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1))).toDouble()
                ).toFloat()
                val p = width
                // The distance change is divided by view width and added to the scale at pointer down;
                // spreading by 540px on a 1080px view adds 0.5.
                var diff = newMultiDis - oldMultiDis
                diff /= p
                multiScale = diff + multiScaleTemp
                if (multiScale > MAX_MULTI_SCALE) {
                    multiScale = MAX_MULTI_SCALE
                } else if (multiScale < MIN_MULTI_SCALE) {
                    multiScale = MIN_MULTI_SCALE
                }
                // The centre is the average finger displacement since pointer down, not a screen
                // position: if finger one moves 40px right and finger two 20px right, xCenter is
                // 30.
                val xCenter = (xLength1 / 2 + xLength2 / 2).toFloat()
                val yCenter = (yLength1 / 2 + yLength2 / 2).toFloat()
                // At the minimum scale the pivot stays where it is.
                if (multiScale > MIN_MULTI_SCALE) {
                    setSelfPivot(-xCenter, -yCenter)
                }
                val center = PointF(-xCenter, -yCenter)
                PointF(getMatrixScaleX(center.x, mMatrix), getMatrixScaleY(center.y, mMatrix))
                multiScaleCenter = center
                this.drawPanelListener?.onMultiScale(multiScaleCenter)
                setScale(multiScale)
                mMatrix.postScale(multiScale, multiScale, -xCenter, -yCenter)
            }
            MotionEvent.ACTION_UP -> {
                // 保存当前的缩放值和缩放中心
                multiScaleTemp = multiScale
                multiScaleCenterTemp = multiScaleCenter
                // ACTION_UP arrives only when the last finger lifts, and ACTION_POINTER_UP is not
                // handled, so lifting one of two fingers changes nothing here.
                isUp = true
                invalidate()
            }
        }
    }

/**
 * Shifts the pivot by the given offsets and clamps it into 0..width by 0..height, as long as
 * neither coordinate is exactly 0; for example, pivot x 100 with lessX -150 gives -50, which is
 * clamped to 0.
 */
internal fun DrawPanelView.setSelfPivot(lessX: Float, lessY: Float) {
    var realX = getPivotX() + lessX
    var realY = getPivotY() + lessY
    if (realX < 0 && realY < 0) {
        realX = 0f
        realY = 0f
    } else if (realX > 0 && realY < 0) {
        if (realX > width) {
            realX = width.toFloat()
        }
        realY = 0f
    } else if (realX < 0 && realY > 0) {
        realX = 0f
        if (realY > height) {
            realY = height.toFloat()
        }
    } else {
        if (realX > width) {
            realX = width.toFloat()
        }
        if (realY > height) {
            realY = height.toFloat()
        }
    }
    pivotX = realX
    pivotY = realY
    this.setPivot(realX, realY)
}

/**
 * Applies a scale about a centre to a point: with scale 2 about (100, 0), x 150 maps to 150·2 −
 * 100 = 200.
 */
private fun getScalePointF(pointX: Float, pointY: Float, scale: Float, center: PointF): PointF {
    val matrixValues = FloatArray(9)
    val im = Matrix()
    im.postScale(scale, scale, center.x, center.y)
    im.getValues(matrixValues)
    val f1 = matrixValues[Matrix.MSCALE_X]
    val f2 = matrixValues[Matrix.MTRANS_X]
    val f3 = matrixValues[Matrix.MSCALE_Y]
    val f4 = matrixValues[Matrix.MTRANS_Y]
    val x = pointX * f1 + f2
    val y = pointY * f3 + f4
    return PointF(x, y)
}

/**
 * Uses only the scale and translation terms of the matrix, not skew, and fills the file-level
 * matrixValues buffer on every call.
 */
fun getMatrixScaleX(x: Float, matrix: Matrix): Float {
   matrix.getValues(matrixValues)
    return x * matrixValues[Matrix.MSCALE_X] + 1 * matrixValues[Matrix.MTRANS_X]
}

fun DrawPanelView.setPivot(x: Float, y: Float) {
    setPivotX(x)
    setPivotY(y)
}

fun DrawPanelView.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

fun getMatrixScaleY(y: Float, matrix: Matrix): Float {
    matrix.getValues(matrixValues)
    return y * matrixValues[Matrix.MSCALE_Y]  + 1 * matrixValues[Matrix.MTRANS_Y]
}

/**
 * The next pinch starts from 1, because pointer down copies multiScale into multiScaleTemp.
 */
internal fun DrawPanelView.resetScale() {
    multiScale = 1f
    multiScaleCenter = PointF(0f, 0f)
    drawPanelListener?.onMultiScale(multiScaleCenter)
    setScale(multiScale)
}
