package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view whose picture is cut to the oval of its bounds, a circle when the view is square.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {

	private val clipPath = Path()

	override fun onDraw(canvas: Canvas?) {
		// The path is rebuilt on each draw so size changes apply.
		clipPath.reset()
		clipPath.addOval(0F, 0F, width.toFloat(), height.toFloat(), Path.Direction.CW)
		// Clipping comes before super.onDraw, so the picture is drawn inside the oval only.
		canvas?.clipPath(clipPath)
		super.onDraw(canvas)
	}
}
