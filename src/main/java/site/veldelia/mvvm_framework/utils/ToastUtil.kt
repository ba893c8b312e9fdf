/*
 * Shows a centered custom toast inflated from toast_black and keeps the latest one in a file-level
 * field, so each new call cancels the one before it. The String overload does the work, and the
 * resource and Fragment overloads delegate to it.
 */
package site.veldelia.mvvm_framework.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import site.veldelia.mvvm_framework.R

/**
 * Shared by every overload, and only read or written on the main thread because of the thread
 * check below.
 */
private var toast: Toast? = null

fun Context.showToast(
    text: String?,
    duration: Int = Toast.LENGTH_SHORT,
    img: Int = R.drawable.icon_notice
) {
    if (text == null) return
    // Calls from any other thread are dropped silently rather than posted to the main thread.
    if (Thread.currentThread() != Looper.getMainLooper().thread) return
    toast?.cancel()
    val newToast = Toast(this)
    val layout = LayoutInflater.from(this).inflate(R.layout.toast_black, null) as LinearLayout
    val textView = layout.findViewById<TextView>(R.id.tv_toast_content)
    textView.text = text
    (layout.findViewById(R.id.tv_toast_img) as ImageView).background = getDrawable(img)
    newToast.view = layout
    newToast.duration = duration
    newToast.setGravity(Gravity.CENTER, 0, 0)
    newToast.show()
    toast = newToast
}

fun Context.showToast(@StringRes res: Int, img: Int = R.drawable.icon_notice) {
    // Duration is not passed on, so it falls back to LENGTH_SHORT.
    showToast(getString(res), img = img)
}

fun Fragment.showToast(text: String?, img: Int = R.drawable.icon_notice) {
    //必须判断是否依附到了Activity，不然在生命周期外调用此方法会报空指针
    context?.showToast(text, img = img)
}

fun Fragment.showToast(@StringRes res: Int, img: Int = R.drawable.icon_notice) {
    context?.showToast(res, img)
}
