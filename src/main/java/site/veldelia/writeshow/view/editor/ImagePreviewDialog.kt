/*
 * A full-screen, undimmed dialog fragment that downloads the image named by the "image_url"
 * argument as a bitmap through Glide. It adds the image to the imagePreviewRoot frame, centered,
 * at full screen width with its aspect ratio kept. Loading is posted 100 ms later on the main
 * thread. Both the delayed task and the Glide callback return early when the fragment is no longer
 * added or has no view, since either can run after the dialog is gone. The back button and the
 * back key both dismiss the dialog.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class ImagePreviewDialog : BaseDialogFragment() {

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the default dialog when the fragment has no activity.
        val dialog = NoSlopDialog(activity ?: return super.onCreateDialog(savedInstanceState), R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    public override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            val params = it.attributes
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            // A dim amount of zero leaves the content behind the dialog undimmed.
            params.dimAmount = 0.0f
            it.attributes = params
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The double-bang on activity throws unless the fragment is attached when the view is
        // created.
        val view = LayoutInflater.from(activity!!).inflate(R.layout.dialog_image_preview, container, false)
        return view
    }

    override fun onInit() {
        // requireView means this call needs the view to already exist.
        requireView().findViewById<ImageView>(R.id.back).setOnSingleClickListener {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLoad() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The dialog may be dismissed during the 100 ms delay, so the task returns early when
            // there is no view to add to.
            if (!isAdded || this@ImagePreviewDialog.view == null) return@postDelayed
            arguments?.also {
                // Without an "image_url" value nothing loads, and only the back button shows.
                val url = it.getString("image_url")
                if (url != null) {
                    // Glide.with(requireActivity()) ties the request to the activity's lifecycle
                    // rather than to this dialog.
                    val glide = Glide.with(requireActivity()).asBitmap()
                    glide.load(url).into(object : CustomTarget<Bitmap>(){
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The download can finish after dismissal, so the guard is repeated
                            // before touching the view.
                            if (!isAdded || this@ImagePreviewDialog.view == null) return
                            // The ratio is width divided by height; for example, a 1200 by 800
                            // bitmap gives 1.5.
                            val ratio = (1.0f * resource.width / resource.height)
                            val backImageView = ImageView(requireActivity())
                            backImageView.setImageBitmap(resource)
                            // FIT_XY fills the exact view size, which already has the bitmap's
                            // proportions, so the image is not distorted.
                            backImageView.scaleType = ImageView.ScaleType.FIT_XY
                            // Full screen width, height keeps the bitmap's aspect ratio
                            val params = FrameLayout.LayoutParams(getScreenWidth(requireActivity()), (getScreenWidth(requireActivity()) * 1.0f / ratio).toInt())
                            // For a 1080 px wide screen and a ratio of 1.5, the view is 1080 by
                            // 720 px, centered in the root.
                            params.gravity = Gravity.CENTER
                            val root = requireView().findViewById<FrameLayout>(R.id.imagePreviewRoot)
                            root.addView(backImageView, params)
                        }
                    })
                }
            }
        }, 100)
    }

    override fun onObserve() {

    }
}
