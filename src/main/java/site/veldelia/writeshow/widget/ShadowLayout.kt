package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout on a white rounded card with a soft shadow around it; the children sit inside the
 * shadow's margin.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

	private val shadowRadius = 6 * resources.displayMetrics.density
	private val cornerRadius = 8 * resources.displayMetrics.density
	private val cardRect = RectF()
	private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = Color.WHITE
		setShadowLayer(shadowRadius, 0F, 0F, Color.parseColor("#33000000"))
	}

	init {
		// The shadow layer is only drawn in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null)
		// FrameLayout skips onDraw by default, so without this the card would never be painted.
		setWillNotDraw(false)
		// The padding keeps children off the shadow. At density 3 it is 18 px on each side, added
		// to any padding already set.
		val margin = shadowRadius.toInt()
		setPadding(paddingLeft + margin, paddingTop + margin, paddingRight + margin, paddingBottom + margin)
	}

	override fun onDraw(canvas: Canvas?) {
		// Inset by the shadow radius so the blur stays inside the view's bounds.
		cardRect.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
		canvas?.drawRoundRect(cardRect, cornerRadius, cornerRadius, mPaint)
		// The card is painted before super, so the children draw above it.
		super.onDraw(canvas)
	}
}
