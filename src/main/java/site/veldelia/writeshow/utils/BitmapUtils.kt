/*
 * Resizes a bitmap to a given width with one factor on both axes; for example, 200×300 with
 * srcWidth 100 becomes 100×150.
 */
package site.veldelia.writeshow.utils

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.scaleByWidth(srcWidth: Float): Bitmap {
    val matrix = Matrix()
    matrix.postScale(srcWidth / this.width, srcWidth / this.width)
    val ret = Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
    return ret
}
