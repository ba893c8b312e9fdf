/*
 * Click helpers that wrap actions in OnSingleClickListener, plus a lookup of a view's position on
 * screen.
 */
package site.veldelia.mvvm_framework.utils

import android.graphics.Point
import android.view.View

/**
 * 限制View点击间隔
 */
inline fun View.setOnSingleClickListener(
    delay: Int? = null,
    crossinline block: (View) -> Unit
) {
    // A null delay is passed on to OnSingleClickListener unchanged.
    setOnClickListener(object : OnSingleClickListener(delay) {
        override fun onSingleClick(v: View?) {
            // Throws if the listener is handed a null view.
            block(v!!)
        }
    })
}

/**
 * 转成带点击间隔限制的监听器
 */
fun View.OnClickListener.toSingle(): OnSingleClickListener {
    return object : OnSingleClickListener() {
        override fun onSingleClick(v: View?) {
            this@toSingle.onClick(v)
        }
    }
}

/**
 * View 在屏幕上的位置
 */
fun View.getLocation(): Point {
    val location = IntArray(2)
    // getLocationOnScreen fills index 0 with x and index 1 with y in absolute screen coordinates.
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}
