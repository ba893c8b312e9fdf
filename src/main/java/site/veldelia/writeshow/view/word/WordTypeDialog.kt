/*
 * Offers a choice among four type tiles, numbered 0 to 3, and reports the chosen number through
 * the callback when the user confirms. Tapping a tile records its number in type and recolors the
 * tiles so that only the tapped one is highlighted. Cancel closes without calling back; confirm
 * calls back, then closes.
 */
package site.veldelia.writeshow.view.word

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R

class WordTypeDialog(context: Context, private val callBack: ((Int) -> Unit)?) : BaseDialog(context) {
    /**
     * Starts at 0, so confirming without tapping any tile reports 0.
     */
    private var type = 0

    override fun initView() {
        // The transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<FrameLayout>(R.id.typeDefault).setOnSingleClickListener {
            setSelectChange(findViewById(R.id.typeDefault))
            type = 0
        }
        findViewById<FrameLayout>(R.id.typeOral).setOnSingleClickListener {
            setSelectChange(findViewById(R.id.typeOral))
            type = 1
        }
        findViewById<FrameLayout>(R.id.typeMix).setOnSingleClickListener {
            setSelectChange(findViewById(R.id.typeMix))
            type = 2
        }
        findViewById<FrameLayout>(R.id.typeWhite).setOnSingleClickListener {
            setSelectChange(findViewById(R.id.typeWhite))
            type = 3
        }
        findViewById<TextView>(R.id.cancel).setOnSingleClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // With a null callback, confirm only dismisses.
            callBack?.let { it1 -> it1(type) }
            dismiss()
        }
    }

    /**
     * The tapped tile's parent must be a LinearLayout, or the cast throws. Each FrameLayout
     * sibling is reset to a white background with dark text, and the tapped tile is then set to a
     * blue background with white text. Because the reset comes first, only one tile is highlighted
     * at a time.
     */
    private fun setSelectChange(frameLayout: FrameLayout) {
        val parent = frameLayout.parent as LinearLayout
        for (i in 0 until parent.childCount) {
            // Siblings that are not FrameLayouts are skipped, and only a tile's direct TextView
            // children are recolored.
            if (parent.getChildAt(i) is FrameLayout) {
                val child = parent.getChildAt(i) as FrameLayout
                for (j in 0 until child.childCount) {
                    if (child.getChildAt(j) is TextView) {
                        (child.getChildAt(j) as TextView).setTextColor(Color.parseColor("#222222"))
                    }
                }
                child.setBackgroundColor(ContextCompat.getColor(frameLayout.context, R.color.white))
            }
        }

        for (j in 0 until frameLayout.childCount) {
            if (frameLayout.getChildAt(j) is TextView) {
                (frameLayout.getChildAt(j) as TextView).setTextColor(
                    ContextCompat.getColor(frameLayout.context, R.color.white)
                )
            }
        }
        frameLayout.setBackgroundColor(Color.parseColor("#1296DB"))
    }

    /**
     * The inflated layout must contain every id that initView looks up.
     */
    override fun initLayout(): Int = R.layout.dialog_word_type
}
