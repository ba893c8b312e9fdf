/*
 * Holds a horizontal spectrum gradient and a vertical grey gradient for a color panel, with the
 * size captured in onMeasure. onDraw only allocates a bitmap of the measured size.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class ColorPanelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):View(context,attributeSet,defStyleAttr) {
	private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
	var mWidth: Int = 0
	var mHeight: Int = 0
	/**
	 * Seven gradient colors paired one-to-one with the stops in op. The first and last entries are
	 * equal, so the spectrum ends where it starts.
	 */
	val oc = intArrayOf(
			0xFF0000, 0xFFFF00, 0x00FF00,
			0x00FFFF, 0x0000FF, 0xFF00FF,
			0xFF0000
	)
	/**
	 * Evenly spaced stops at sixths of the gradient length, from 0 to 1.
	 */
	val op = floatArrayOf(
			0F, 0.16667F, 0.33333F, 0.5F, 0.66667F, 0.83333F, 1F
	)
	val lg = LinearGradient(0F, 0F, mWidth.toFloat(), 0F, oc, op, Shader.TileMode.MIRROR)
	val lg2:LinearGradient = LinearGradient(0F,0F,0F,mHeight.toFloat(),0x808080,0xFF808080.toInt(),Shader.TileMode.MIRROR)

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)

		Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		mWidth = MeasureSpec.getSize(widthMeasureSpec)
		mHeight = MeasureSpec.getSize(heightMeasureSpec)
	}
}
