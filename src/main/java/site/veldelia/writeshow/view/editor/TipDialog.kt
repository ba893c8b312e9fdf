package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import site.veldelia.writeshow.R

/**
 * Shows a short tip in the same black box as the app's toasts; the caller dismisses it.
 */
class TipDialog(context: Context, private val tip: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, or the call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The shared toast layout must keep the tv_toast_content and tv_toast_img ids.
        setContentView(R.layout.toast_black)
        findViewById<TextView>(R.id.tv_toast_content).text = tip
        // The notice icon is set as the background, not as the image source.
        findViewById<ImageView>(R.id.tv_toast_img).background = context.getDrawable(R.drawable.icon_notice)
        // Like a toast: no frame and no dimming behind.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
