/*
 * Themed dialog whose onCreate sets the layout from initLayout() and then runs initView(), which
 * wires confirm to a stored callback and cancel to dismiss. A subclass may swap the layout, but
 * the new layout must still hold confirm and cancel views, because initView dereferences both with
 * !!. show(cancel, confirm) displays the dialog first and stores the confirm callback afterwards.
 */
package site.veldelia.mvvm_framework.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import site.veldelia.mvvm_framework.R
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener

open class BaseDialog(
    context: Context,
    @StyleRes themeResId: Int = R.style.DialogFragment
) : AppCompatDialog(context, themeResId) {

    private var mContext: Context = context

    // AppCompatDialog marks the lookup @Nullable; subclasses read their own layout's views as plain types.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) as T

    private var confirmCallBack: (() -> Unit)? = null

    /**
     * The title view is updated only if it can already be found; the string is stored either way.
     */
    var titleStr: String = ""
        set(value) {
            findViewById<TextView>(R.id.title)?.text = value
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initLayout())
        initView()
    }

    open fun initLayout() = R.layout.dialog_default

    open fun initView() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<TextView>(R.id.confirm)!!.setOnSingleClickListener {
            // The callback is read at click time, so one stored after show() still takes effect;
            // with none stored, the click does nothing.
            confirmCallBack?.invoke()
        }
        findViewById<TextView>(R.id.cancel)!!.setOnSingleClickListener {
            dismiss()
        }
    }

    open fun show(
        cancel: (() -> Unit)? = null,
        confirm: (() -> Unit)? = null
    ) {
        show()
        // The callback is set after show() has created the dialog, which works because the click
        // handler reads it lazily.
        confirmCallBack = confirm
    }
}
