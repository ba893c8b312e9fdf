/*
 * Receiver forms of the ScreenUtil functions, each passing its receiver as the first argument.
 */
package site.veldelia.mvvm_framework.utils

import android.content.Context

fun Int.dp2Px(context: Context?): Int = dp2Px(this, context)

fun Int.dp2PxFloat(context: Context?): Float = dp2PxFloat(this, context)

fun Context.getScreenWidth(): Int = getScreenWidth(this)

fun Context.getScreenHeight(): Int = getScreenHeight(this)
