/*
 * Dialog that cancels itself when a touch lands outside its window's decor view, honouring the
 * flag passed to setCancelable.
 */
package site.veldelia.mvvm_framework.view

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import site.veldelia.mvvm_framework.R

class NoSlopDialog(
    context: Context,
    themeResId: Int = R.style.DialogFragment
) : Dialog(context, themeResId) {

    /**
     * Mirrors the setCancelable flag; onTouchEvent cancels only while it is true.
     */
    private var mCancelable = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val window = window ?: return false
        val decorView = window.decorView
        if (mCancelable && isShowing && isOutSide(event, decorView)) {
            cancel()
            // Returning true marks the touch as consumed.
            return true
        }
        return false
    }

    fun isOutSide(event: MotionEvent, decorView: View): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Coordinates are window-relative, so for a 300x200 decor view, y = -5 or x = 301 counts
        // as outside.
        return x <= 0 || y <= 0 || x > decorView.width || y > decorView.height
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        mCancelable = flag
    }
}
