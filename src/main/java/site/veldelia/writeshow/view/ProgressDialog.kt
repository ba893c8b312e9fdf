package site.veldelia.writeshow.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/**
 * A spinner shown while work runs. Without canCancel neither back nor an outside touch closes it;
 * with canCancel both do, and a given onCancel runs in place of closing, so the dialog stays until
 * that action dismisses it.
 */
class ProgressDialog(
    context: Context,
    canCancel: Boolean = false,
    private val onCancel: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * Set in init so the rule already holds at the first show().
     */
    init {
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        // A transparent window background leaves only the spinner visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Back and an outside touch both end up here. A given onCancel must dismiss the dialog itself,
     * or it stays open.
     */
    override fun cancel() {
        val action = onCancel
        if (action == null) super.cancel() else action()
    }
}
