/*
 * ConstraintLayout that holds references to a horizontal and a vertical floating view plus a flag
 * for showing them; the lateinit views throw if read before being assigned.
 */
package site.veldelia.writeshow.view.word

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class PaintDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var floatingHorViews: View
    lateinit var floatingVerViews: View
    var showFloatingViews = false

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

}
