/*
 * Builds a new white dashed stroke paint on each getPen call, keeping the latest in paint, which
 * throws if read first.
 */
package site.veldelia.painter.core

import android.graphics.DashPathEffect
import android.graphics.Paint

object DashSelectPen {
    lateinit var paint: Paint

    /**
     * 白色虚线描边画笔 DashPathEffect
     */
    fun getPen(penSize: Float): Paint {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = penSize
            // Each dash is 20 units drawn then a 10-unit gap, starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
            setARGB(255, 255, 255, 255)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        return paint
    }
}
