/*
 * Passes a click on to onSingleClick only when more than delay milliseconds (500 when null) have
 * passed since the last accepted click.
 */
package site.veldelia.mvvm_framework.utils

import android.view.View

abstract class OnSingleClickListener (var delay: Int? = MIN_CLICK_DELAY): View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Ignored clicks don't update lastClickTime: with a delay of 500, clicks at 1000, 1300 and
        // 1600 ms pass the first and the third.
        if (currentTime - lastClickTime > (delay ?: MIN_CLICK_DELAY)) {
            lastClickTime = currentTime
            onSingleClick(v)
        }
    }

    /**
     * 防止快速点击
     */
    abstract fun onSingleClick(view: View?)

    companion object {
        private const val MIN_CLICK_DELAY = 500 // 最少点击间隔
    }
}
