/*
 * Measures the text view square: onMeasure passes the width spec for both dimensions, so the
 * height obeys the width's constraint and equals it whenever that width is exact.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view as tall as it is wide.
 */
class SquareTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attributeSet, defStyleAttr) {

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec)
	}
}
