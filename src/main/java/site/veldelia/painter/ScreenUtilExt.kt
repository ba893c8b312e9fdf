package site.veldelia.painter

import android.content.Context

/**
 * Extension form of dp2Px in ScreenUtil.kt; it lives in its own file because both forms have the
 * same JVM signature.
 */
fun Int.dp2Px(context: Context): Int = dp2Px(this, context)
