/*
 * Shows a fixed three-line writing guide as a padded white text card with 8dp rounded corners.
 * Tapping the card dismisses the dialog.
 */
package site.veldelia.writeshow.view.paint

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener

/**
 * The writing guide shown from the panel's tip button; a tap on it or outside closes it.
 */
class GuideDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = 16.dp2Px(context)
        setContentView(TextView(context).apply {
            text = "书写指引\n选好画笔、粗细和颜色后，在画板上书写；\n播放可回看书写过程，导出可保存为图片或视频。"
            setTextColor(Color.parseColor("#222222"))
            textSize = 15f
            // Uses a 1.4 line-height multiplier with no extra spacing to separate the title and
            // the two hint lines.
            setLineSpacing(0f, 1.4f)
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 8.dp2Px(context).toFloat()
            }
            setOnSingleClickListener { dismiss() }
        })
        // Makes the window background transparent so that only the card's own rounded shape shows,
        // without the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
