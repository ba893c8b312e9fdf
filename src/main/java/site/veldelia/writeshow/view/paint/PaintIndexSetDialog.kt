package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import site.veldelia.writeshow.view.ChoiceDialog

/**
 * Sets where the selected item goes in the play order: reports -1 for the front, -2 for the back
 * or the 1-based position typed in, then closes itself.
 */
class PaintIndexSetDialog(itemClick: ((Int) -> Unit)? = null) :
    ChoiceDialog(listOf("移到最前" to -1, "移到最后" to -2), itemClick, 200) {

    /**
     * The input and its confirm row sit below the front and back rows.
     */
    override fun LinearLayout.addMore() {
        val input = EditText(context).apply {
            hint = "第几位"
            // Number input takes no sign. Empty text or a number beyond the Int range gives null
            // and is reported as 0.
            inputType = InputType.TYPE_CLASS_NUMBER
            gravity = Gravity.CENTER
        }
        addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Anything but a positive number is ignored by the handler.
        addRow("确定", Color.parseColor("#1296DB")) { itemClick?.invoke(input.text.toString().toIntOrNull() ?: 0) }
    }
}
