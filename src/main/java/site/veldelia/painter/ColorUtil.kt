/*
 * Builds an ARGB colour from an alpha between 0 and 1 and the base colour's RGB bits.
 */
package site.veldelia.painter

import android.util.Log

fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
    val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
    Log.i("getColorWithAlpha","set alpha to path: $alpha  ")
    return a + (baseColor and 0x00ffffff)
}
