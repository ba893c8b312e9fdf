package site.veldelia.mvvm_framework.utils

import android.content.Context
import android.content.res.Resources

/*
 * 屏幕尺寸与单位换算；扩展函数写法见 _Screen.kt（同一 JVM 签名，须在不同文件）
 */

/**
 * A null context (a detached fragment) falls back to the system density.
 */
fun dp2Px(dp: Int, context: Context?): Int = (dp2PxFloat(dp, context) + 0.5f).toInt()

/**
 * For example dp 10 at density 2.75 gives 27.5f, which dp2Px rounds to 28.
 */
fun dp2PxFloat(dp: Int, context: Context?): Float =
    dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density

/**
 * Pixel size from the context's display metrics.
 */
fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
