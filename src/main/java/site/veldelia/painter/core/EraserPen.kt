/*
 * Builds a new stroke Paint on each getPen call, with a CLEAR transfer mode that wipes covered
 * pixels to transparent and with round caps and joins. paint keeps the latest one and stays unset
 * until the first call.
 */
package site.veldelia.painter.core

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

object EraserPen {

    lateinit var paint: Paint
    fun getPen(penSize: Float): Paint {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = penSize
            setARGB(0,0,0,0)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        return paint
    }

}
