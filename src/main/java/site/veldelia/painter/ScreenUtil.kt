package site.veldelia.painter

import android.content.Context

/**
 * dp to pixels at the screen's density, rounded to the nearest pixel.
 */
fun dp2Px(dp: Int, context: Context): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 3 dp at density
    // 2.625 is 7.875, which gives 8.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * Not rounded, so fractional pixel sizes are kept.
 */
fun dp2PxFloat(dp: Int, context: Context): Float {
    return dp * context.resources.displayMetrics.density
}

fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

fun getScreenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}
