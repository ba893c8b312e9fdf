/*
 * Loads an image from a string source chosen in a dialog and places it on the drawing panel as a
 * new item, sized to a fixed height around the panel centre. The boolean selects between two kinds
 * of item: a picture item that keeps the original source as its path, or a paper item whose scaled
 * bitmap is first written to the app cache and referenced by that file path. A progress dialog is
 * shown before the asynchronous Glide load starts and is dismissed when the load succeeds, fails
 * or its target is destroyed. After either item is added, the panel is unlocked for item touches
 * and the activity's cache stack is cleared.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import site.veldelia.mvvm_framework.utils.saveBitmap
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.onPanelActionClosFrame
import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.drawPanelItem
import site.veldelia.painter.core.shape.initSampleImageItem
import site.veldelia.painter.core.shape.initSamplePagerItem
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.scaleByWidth

internal class FreePaintPaperDialogListener(
    private val activity: FreePaintActivity
) :
    Function2<String, Boolean, Unit> {
    override fun invoke(it: String, isPic: Boolean) {
        // Shown before the load so the user sees progress; each Glide callback below except
        // onLoadCleared dismisses it.
        activity.progressDialog.show()
        // A signature built from the current time gives each request a different cache key, so a
        // stored bitmap for the same source is not reused.
        Glide.with(activity).asBitmap().signature(ObjectKey(System.currentTimeMillis().toString()))
            .load(it).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (isPic) {
                        activity.progressDialog.dismiss()
                        // A third of the source width is passed to scaleByWidth, so the placed and
                        // saved bitmaps are derived from that call's result, not the full-size
                        // resource.
                        val bitmap: Bitmap = resource.scaleByWidth(resource.width / 3f)
                        var startCenter = PointF()
                        var endCenter = PointF()
                        // The receiver is half the item width, from aspect ratio times a
                        // half-height of 200, giving a 400-high box centred on the panel; e.g. a
                        // 300x600 bitmap gives 100, so on a 1080x1920 panel the corners are (440,
                        // 760) and (640, 1160).
                        with(
                            bitmap.width * 1f / bitmap.height * 200
                        ) {
                            startCenter.x = (activity.findViewById<DrawPanelView>(R.id.drawPanel)
                                .width / 2 - this)
                            startCenter.y =
                                (activity.findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 200).toFloat()
                            endCenter.x = (activity.findViewById<DrawPanelView>(R.id.drawPanel)
                                .width / 2 + this)
                            endCenter.y =
                                (activity.findViewById<DrawPanelView>(R.id.drawPanel).height / 2 + 200).toFloat()
                        }
                        // The stroke width falls back to 10 when pressNow has no value, so the
                        // default is 10 * 0.2 = 2.
                        val item = activity.findViewById<DrawPanelView>(R.id.drawPanel).initSampleImageItem(
                            PointF(startCenter.x, startCenter.y),
                            PointF(endCenter.x, endCenter.y),
                            (activity.viewModel.pressNow.value ?: 10) * 0.2f,
                            Color.WHITE,
                            bitmap
                        )
                        item.isUnderPath = true
                        (item as ImageItem).bitmapPath = it
                        item.onScaleClick = ImageItemTipAction(activity)
                        item.onOperationClick = ShowColorSelectAction(activity, item)
                        item.onRotate90Click = CropImageAction(activity, item)
                        // The callbacks are attached before the item is handed to the panel.
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(item)
                        // Unlocks items and lets the panel pass touches to them again, so the new
                        // item can be moved straight away.
                        activity.viewModel.isItemLock.value = false
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem =
                            false
                        activity.clearCacheStack()
                    } else {
                        activity.progressDialog.dismiss()
                        val bitmap: Bitmap = resource.scaleByWidth(resource.width / 3f)
                        var startCenter = PointF()
                        var endCenter = PointF()
                        with(
                            bitmap.width * 1f / bitmap.height * 200
                        ) {
                            startCenter.x = (activity.findViewById<DrawPanelView>(R.id.drawPanel)
                                .width / 2 - this)
                            startCenter.y =
                                (activity.findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 200).toFloat()
                            endCenter.x = (activity.findViewById<DrawPanelView>(R.id.drawPanel)
                                .width / 2 + this)
                            endCenter.y =
                                (activity.findViewById<DrawPanelView>(R.id.drawPanel).height / 2 + 200).toFloat()
                        }
                        // Same placement maths as the picture branch, but a paper item is created
                        // instead of an image item.
                        val item = activity.findViewById<DrawPanelView>(R.id.drawPanel).initSamplePagerItem(
                            PointF(startCenter.x, startCenter.y),
                            PointF(endCenter.x, endCenter.y),
                            (activity.viewModel.pressNow.value
                                ?: 10) * 0.2f, Color.WHITE, bitmap
                        )
                        item.isUnderPath = true
                        // The paperRoot folder is created on demand under the cache directory so
                        // the file below can be written.
                        val f = File(activity.cacheDir, "paperRoot")
                        if (!f.exists()) {
                            f.mkdir()
                        }
                        // The millisecond timestamp in the name gives each paper its own file; an
                        // existing file at that path is deleted and recreated before saving.
                        val path =
                            activity.cacheDir.toString() + "/paperRoot/paperCache_${System.currentTimeMillis()}.png"
                        val file = File(path)
                        if (file.exists()) {
                            file.delete()
                        }
                        file.createNewFile()
                        // The saved copy is the scaled bitmap, and its path is what the paper item
                        // stores.
                        saveBitmap(bitmap, file.absolutePath)
                        (item as PagerItem).bitmapPath = path
                        item.onScaleClick = PagerTipCallback(activity)
                        item.onOperationClick = ShowColorSelectAction(activity, item)
                        item.onRotate90Click = RotateAction(item, activity)
                        // When the panel is in operation mode, that frame is closed before the new
                        // paper is added.
                        if (activity.findViewById<DrawPanelView>(R.id.drawPanel).operationMode) {
                            activity.findViewById<DrawPanelView>(R.id.drawPanel)
                                .onPanelActionClosFrame(true)
                        }
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(item)
                        activity.viewModel.isItemLock.value = false
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem =
                            false
                        activity.clearCacheStack()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // Only the progress dialog is dismissed on failure, so nothing is added to the
                // panel.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    activity.progressDialog.dismiss()
                }

                override fun onDestroy() {
                    super.onDestroy()
                    activity.progressDialog.dismiss()
                }
            })
    }
}
