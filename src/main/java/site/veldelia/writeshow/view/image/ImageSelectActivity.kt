/*
 * Lets the user crop an image loaded from a link passed in the intent, and returns the cropped
 * result to the caller. initView reads the extras and loads the image with Glide. It then fits the
 * bitmap inside the screen and hands it, together with its on-screen rectangle, to the
 * ImageCropView. On confirm, the selection read back from that view is intersected with the image
 * rectangle and shifted into bitmap coordinates. That region is then drawn into a new bitmap,
 * saved as a PNG in the cache directory, and its path and size are sent back with RESULT_OK.
 */
package site.veldelia.writeshow.view.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream

import site.veldelia.mvvm_framework.utils.getScreenHeight
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.widget.ImageCropView

class ImageSelectActivity : BaseActivity() {
    private val progressDialog: ProgressDialog by lazy { ProgressDialog(this) }
    /**
     * The hardware back key is consumed so that it cannot close the screen, which leaves only the
     * back view to call finish; every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These are filled from the intent extras in initView and default to the screen height and
     * width when the caller sets no value.
     */
    private var cropHeight = 1
    private var cropWidth = 1
    override fun initView() {
        super.initView()
        intent?.getIntExtra(EXTRA_CROP_HEIGHT, getScreenHeight(this))?.also {
            Log.i("ImageSelectActivity", "$it  ${getScreenHeight(this)}")
            cropHeight = it
        }
        intent?.getIntExtra(EXTRA_CROP_WIDTH, getScreenWidth(this))?.also {
            Log.i("ImageSelectActivity", "$it   ---- ${getScreenWidth(this)}")
            cropWidth = it
        }
        intent?.getStringExtra(EXTRA_SRC_LINK)?.also {
            if (it.isNotEmpty()) {
                progressDialog.show()
                Glide.with(this)
                    .asBitmap()
                    .load(it)
                    .fitCenter()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Called on success only. A failed load is handled in onLoadFailed,
                            // which closes the progress dialog.
                            progressDialog.dismiss()
                            // The screen is treated as the display area, and the image's position
                            // is worked out in screen pixels.
                            val width = resource.width
                            val height = resource.height
                            val screenHeight = getScreenHeight(this@ImageSelectActivity)
                            val screenWidth = getScreenWidth(this@ImageSelectActivity)
                            // Fit the image inside the screen, centred along the shorter axis
                            val imageRect = Rect()
                            // Float division compares aspect ratios. For example, a 1000x2000
                            // image on a 1080x1920 screen is relatively taller (2.0 > 1.78), so it
                            // fills the height: v = 1920/2000*1000 = 960, which gives left 60 and
                            // right 1020. A 2000x1000 image takes the else branch: v = 540, top
                            // 690, bottom 1230.
                            if (1.0f * height / width > 1.0f * screenHeight / screenWidth) {
                                imageRect.top = 0
                                imageRect.bottom = screenHeight
                                val v = 1.0f * screenHeight / height * width
                                imageRect.left = ((screenWidth - v) / 2).toInt()
                                imageRect.right = ((screenWidth + v) / 2).toInt()
                            } else {
                                imageRect.left = 0
                                imageRect.right = screenWidth
                                val v = 1.0f * screenWidth / width * height
                                imageRect.top = ((screenHeight - v) / 2).toInt()
                                imageRect.bottom = ((screenHeight + v) / 2).toInt()
                            }
                            findViewById<ImageCropView>(R.id.cropImage).srcRect = imageRect
                            // Scaling to the rectangle's width makes one bitmap pixel match one
                            // screen pixel inside srcRect, and the confirm step depends on that
                            // match.
                            findViewById<ImageCropView>(R.id.cropImage).srcBitmap =
                                resource.scaleByWidth(imageRect.width().toFloat())
                            // The crop size is set to the whole fitted image, and initView is
                            // called only after all four fields are set.
                            findViewById<ImageCropView>(R.id.cropImage).cropWidth =
                                imageRect.right - imageRect.left
                            findViewById<ImageCropView>(R.id.cropImage).cropHeight =
                                imageRect.bottom - imageRect.top
                            findViewById<ImageCropView>(R.id.cropImage).initView()
                            findViewById<ImageCropView>(R.id.cropImage).invalidate()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            progressDialog.dismiss()
                        }

                    })
                // srcLink is assigned only when a non-empty link arrives, and it is later logged
                // and returned under extra_src_link_src.
                srcLink = it
            }
        }
        findViewById<ImageView>(R.id.back).setOnSingleClickListener {
            finish()
        }
        findViewById<TextView>(R.id.confirm).setOnSingleClickListener {
            // The view's rectLeft..rectBottom are intersected with srcRect, so both are handled as
            // screen coordinates.
            val cropRect = findViewById<ImageCropView>(R.id.cropImage).srcRect
            val clipRect: Rect = Rect(
                findViewById<ImageCropView>(R.id.cropImage).rectLeft,
                findViewById<ImageCropView>(R.id.cropImage).rectTop,
                findViewById<ImageCropView>(R.id.cropImage).rectRight,
                findViewById<ImageCropView>(R.id.cropImage).rectBottom,
            )
            // The intersection is done on a copy so that intersect, which changes its receiver,
            // leaves the view's srcRect untouched.
            val clipRectTemp = Rect(cropRect)
            clipRectTemp.intersect(clipRect)
            // A selection with zero size ends the click without a result, and createBitmap would
            // reject a zero size in any case.
            if (clipRectTemp.width() <= 0 || clipRectTemp.height() <= 0) {
                return@setOnSingleClickListener
            }
            // Width and height are saved first, because moving left or top on their own would
            // change them; right and bottom are then rebuilt from them. For example, a clip from
            // 100 to 500 with srcRect.left 60 becomes 40 to 440.
            val width = clipRectTemp.width()
            val height = clipRectTemp.height()
            // Move the clip area into the scaled bitmap's coordinates
            clipRectTemp
                .left -= findViewById<ImageCropView>(R.id.cropImage)
                .srcRect.left
            clipRectTemp.right = clipRectTemp.left + width
            clipRectTemp
                .top -= findViewById<ImageCropView>(R.id.cropImage)
                .srcRect.top
            clipRectTemp.bottom = clipRectTemp.top + height
            // The output bitmap is exactly the size of the clip.
            val bitmap = Bitmap
                .createBitmap(
                    clipRectTemp.width(),
                    clipRectTemp.height(),
                    Bitmap.Config.ARGB_8888
                )
            // The source and destination rectangles have the same size, so drawing copies pixels
            // 1:1. If srcBitmap is null, the output stays transparent.
            val canvas = Canvas(bitmap).apply {
                findViewById<ImageCropView>(R.id.cropImage)
                    .srcBitmap?.also {
                        this.drawBitmap(
                            it,
                            clipRectTemp,
                            Rect(0, 0, clipRectTemp.width(), clipRectTemp.height()),
                            null
                        )
                    }
            }
            // The file name carries a millisecond timestamp, and any existing file with that name
            // is deleted before a new one is created.
            val file = File(cacheDir, "${System.currentTimeMillis()}_crop_temp.png")
            Log.i("bitmapPath", "origin:$srcLink")
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val outputStream = FileOutputStream(file.absolutePath)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                outputStream
            )
            outputStream.flush()
            outputStream.close()
            // The caller receives the file path, the cropped width and height in scaled-bitmap
            // pixels, and the original link.
            val intent = Intent()
            intent.putExtra("extra_src_link_back", file.absolutePath)
            intent.putExtra("extra_src_width_back", clipRectTemp.width())
            intent.putExtra("extra_src_height_back", clipRectTemp.height())
            intent.putExtra("extra_src_link_src", srcLink)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Applies one factor, srcWidth / width, to both axes so the aspect ratio is kept. For example,
     * 1000x2000 with srcWidth 960 gives a factor of 0.96 and a result of 960x1920, and filter=true
     * smooths the resampling.
     */
    fun Bitmap.scaleByWidth(srcWidth: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(srcWidth / this.width, srcWidth / this.width)
        return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
    }

    private var baseBitmap: Bitmap? = null
    private lateinit var srcLink: String

    override fun initResLayout(): Int = R.layout.activity_image_select

    companion object {
        /**
         * These are the keys that callers use to pass the image link and crop size.
         */
        const val EXTRA_SRC_LINK = "extra_src_link"
        const val EXTRA_CROP_WIDTH = "extra_crop_width"
        const val EXTRA_CROP_HEIGHT = "extra_crop_height"

    }
}
