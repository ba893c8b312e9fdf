/*
 * Exposes an rvColor layout attribute that data binding forwards as an Int to
 * RoundColorView.rvColor.
 */
package site.veldelia.writeshow.common

import androidx.databinding.BindingAdapter
import site.veldelia.writeshow.widget.RoundColorView

/**
 * 类似扩展属性
 */
object Binding {

    @BindingAdapter("rvColor")
    @JvmStatic
    fun bindRvColor(view: RoundColorView, data: Int) {
        view.rvColor = data
    }
}
