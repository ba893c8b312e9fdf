/*
 * Soft-keyboard helpers built on the InputMethodManager system service. Opening focuses the view
 * first. Closing uses the window token of the focused view, or of the decor view when nothing has
 * focus. The EditText extension turns an IME search action or a hardware Enter press into one
 * callback.
 */
package site.veldelia.mvvm_framework.utils

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * 弹出软键盘：view 取得焦点后显示
 */
fun openKeyboard(fragment: Fragment, view: View) {
    // showSoftInput acts on the focused view, and SHOW_IMPLICIT is a request the system may
    // decline.
    view.requestFocus()
    (fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 收起软键盘
 */
fun closeKeyboard(activity: Activity) {
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
}

/**
 * 软键盘的搜索键或回车键（按下时）触发 block
 */
fun EditText.setEnterOrSearchActionListener(block: () -> Unit) {
    // For Enter only ACTION_DOWN runs block, so the matching up event returns false and does not
    // fire it again.
    setOnEditorActionListener { _, actionId, event ->
        val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            block()
            true
        } else false
    }
}
