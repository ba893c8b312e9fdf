/*
 * FrameLayout that wraps a child with id moverView, looked up once inflation finishes.
 * setTotalScale scales that child and resizes this layout to fit it. Measuring and layout are left
 * to FrameLayout. setTotalScale needs inflation to be done and layout params to be assigned
 * already.
 */
package site.veldelia.painter.core

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import site.veldelia.painter.R
import site.veldelia.painter.dp2Px

class FloatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int =
        0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    // 动画视图
    private lateinit var moverView: View

    // 初始化
    override fun onFinishInflate() {
        super.onFinishInflate()
        moverView = findViewById(R.id.moverView)
    }

    private var scale = 1.0
    // 测量
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // 布局
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
    /**
     * moverView.width is the unscaled laid-out width, because scaleX does not change it. The new
     * size is width × scale plus 36.dp2Px(context). For example, width 200 at scale 1.5 gives 300
     * plus that margin.
     */
    fun setTotalScale(scale: Double) {
        this.scale = scale
        moverView.scaleX = scale.toFloat()
        moverView.scaleY = scale.toFloat()
        var l = this.layoutParams
        l.width = (moverView.width * scale + 36.dp2Px(context)).toInt()
        l.height = (moverView.height * scale + 36.dp2Px(context)).toInt()
        layoutParams = l
        Log.i("FloatingLayout", "<<< ${moverView.width + 36.dp2Px(context)}")
    }
}
