/*
 * ConstraintLayout holding two floating views and a show flag; its inflate hook only calls the
 * superclass and assigns nothing.
 */
package site.veldelia.painter.core

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class PaintDragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both views are lateinit, so reading one before it is set throws.
     */
    lateinit var floatingHorViews: View
    lateinit var floatingVerViews: View
    var showFloatingViews = false
    override fun onFinishInflate() {
        super.onFinishInflate()

    }
}
