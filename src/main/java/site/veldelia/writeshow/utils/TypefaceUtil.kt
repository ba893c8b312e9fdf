/*
 * Each function loads a different TrueType font bundled under assets/fonts, creating a new
 * Typeface on every call.
 */
package site.veldelia.writeshow.utils

import android.app.Activity
import android.graphics.Typeface

fun getTypeface(a: Activity): Typeface {
    return Typeface.createFromAsset(a.assets, "fonts/kt_GB2312.ttf")
}


fun getTypeface_(a: Activity): Typeface {
    return Typeface.createFromAsset(a.assets, "fonts/tzy_kaishu.TTF")
}
