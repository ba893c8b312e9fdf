/*
 * Receives a bitmap from Glide, shrinks it, centres it on the draw panel as an image item and
 * wires the item's controls to the activity. The progress dialog is dismissed on success, failure
 * and destroy. After adding the item, it unlocks items, lets the panel dispatch touches to items
 * again and clears the activity's cache stack.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.drawPanelItem
import site.veldelia.painter.core.shape.initSampleImageItem
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.scaleByWidth

internal class ImageLoadTarget(private val activity: FreePaintActivity,private val srcLink: String) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.progressDialog.dismiss()
        val finalBitmap = resource.scaleByWidth(resource.width / 3f)
        val size = PointF()
        val point = PointF()
        // half width for a half height of 200, keeping the bitmap's aspect ratio
        val fWith = finalBitmap.width * 1.0f / finalBitmap.height * 200
        // The box spans the panel centre ±fWith across and ±200 down; e.g. a 300x600 bitmap gives
        // fWith 100, so on a 1000x800 panel it runs from (400,200) to (600,600).
        point.x = activity.findViewById<DrawPanelView>(R.id.drawPanel).getWidth() / 2 - fWith
        point.y = activity.findViewById<DrawPanelView>(R.id.drawPanel).getHeight() / 2 - 200f
        size.x = activity.findViewById<DrawPanelView>(R.id.drawPanel).getWidth() / 2 + fWith
        size.y = activity.findViewById<DrawPanelView>(R.id.drawPanel).getHeight() / 2 + 200f
        // The third argument is a fifth of pressNow, or 2 when pressNow is null.
        val item = activity.findViewById<DrawPanelView>(R.id.drawPanel).initSampleImageItem(
            PointF(point.x, point.y),
            PointF(size.x, size.y),
            (activity.viewModel.pressNow.value ?: 10) * 0.2f,
            Color.WHITE,
            finalBitmap
        )
        item.isUnderPath = true
        (item as ImageItem).bitmapPath = srcLink
        // The scale control shows the tip once, the operation control opens color select for this
        // item, and the rotate control starts a crop.
        item.onScaleClick = ImageItemTipAction(activity)
        item.onOperationClick = ShowColorSelectAction(activity,item)
        item.onRotate90Click = CropImageAction(activity, item)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(item)
        activity.viewModel.isItemLock.setValue(false)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        activity.clearCacheStack()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A failed load also dismisses the dialog, so it is not left showing.
        super.onLoadFailed(errorDrawable)
        activity.progressDialog.dismiss()
    }

    /**
     * Covers a target destroyed mid-load by Glide's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity.progressDialog.dismiss()
    }
}
