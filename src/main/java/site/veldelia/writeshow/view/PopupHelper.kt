/*
 * Shows a popup below a target view with a color picker and an optional thickness slider. Picked
 * colors go to colorCallback, and slider progress goes to sizeCallback and a percentage label. The
 * type parameter is not read here.
 */
package site.veldelia.writeshow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.belrenex.color_picker.ColorProgressView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.writeshow.R

fun Context.showWordPathEditor(
        viewTarget: View,
        type: Int,
        sizeBefore: Int,
        showSize: Boolean,
        colorCallback: ((Int) -> Unit)? = null,
        sizeCallback: ((Int) -> Unit)? = null
) {
    val contentView = LayoutInflater.from(this)
            .inflate(R.layout.pop_colors_layout, null)
    val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val colorProgress = contentView.findViewById<ColorProgressView>(R.id.colorSelect)
    colorProgress.isAutoHide = false
    colorProgress.colorCallback = {
        colorCallback?.invoke(it)
    }
    val sizeTip = contentView.findViewById<TextView>(R.id.size_tip)
    // The starting progress is set before the listener is attached, so sizeBefore does not trigger
    // sizeCallback and the tip stays empty until the progress changes.
    val sizeBar = contentView.findViewById<SeekBar>(R.id.sizeBar).also {
        it.progress = sizeBefore
    }
    sizeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // fromUser is ignored, so programmatic progress changes also reach sizeCallback. The
            // callback gets the same raw value the tip shows as a percentage.
            sizeTip.text = "当前粗细：${progress}%"
            sizeCallback?.invoke(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    })
    popWindow.isOutsideTouchable = true
    // Two dp converted to pixels for the popup's shadow.
    popWindow.elevation = 2.dp2Px(this).toFloat()
    // GONE removes the slider and tip from the layout, so a hidden size section leaves no blank
    // space in the wrapped popup.
    if (showSize) {
        sizeBar.visibility = View.VISIBLE
        sizeTip.visibility = View.VISIBLE
    } else {
        sizeBar.visibility = View.GONE
        sizeTip.visibility = View.GONE
    }

    // Offsets the drop-down position 240 dp left and 280 dp up from the anchor's bottom-left
    // corner, converted to pixels for this screen.
    popWindow.showAsDropDown(viewTarget, (-240).dp2Px(this), (-280).dp2Px(this))
}
