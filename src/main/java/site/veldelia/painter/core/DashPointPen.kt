/*
 * Builds a new opaque white, round-capped fill paint on each getPen call and keeps the latest one
 * in paint.
 */
package site.veldelia.painter.core

import android.graphics.Paint

object DashPointPen {
    /**
     * Reading paint before the first getPen call throws, because it is lateinit.
     */
    lateinit var paint: Paint

    /**
     * 白色圆头填充画笔
     */
    fun getPen(penSize: Float): Paint {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = penSize
            setARGB(255, 255, 255, 255)
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        return paint
    }
}
