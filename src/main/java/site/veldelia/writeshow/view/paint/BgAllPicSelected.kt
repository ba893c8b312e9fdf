/*
 * Handles a background picked as an AllPicBean. It stores the bean on the view model and chooses
 * one picture URL by the current video size. It then either clears the panel background or sends
 * the URL to ImageSelectActivity for cropping through the activity's start2ImageCrop launcher. The
 * crop request carries the panelBackground view's current height and width, and every path ends by
 * cancelling the draw panel's editor.
 */
package site.veldelia.writeshow.view.paint

import android.content.Intent
import android.widget.ImageView

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.view.image.ImageSelectActivity

internal class BgAllPicSelected(private val activity: FreePaintActivity) : (AllPicBean) -> Unit {

    override fun invoke(it: AllPicBean) {
        // A null videoSize counts as 0, so get916() is tried.
        val size =
            activity.viewModel.videoSize.value ?: 0
        activity.viewModel.videoAllBg = it

        // Stays empty when the size has no branch or the chosen picture or its URL is null; sizes
        // 5 and 6 both read get0().
        var link = ""
        // 通过视频尺寸 进行赋值
        when (size) {
            0 -> {
                it.get916()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            1 -> {
                it.get169()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            2 -> {
                it.getFirst()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            3 -> {
                it.get34()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            4 -> {
                it.get43()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            5 -> {
                it.get0()?.pictureUrl?.let { r ->
                    link = r
                }
            }
            6 -> {
                it.get0()?.pictureUrl?.let { r ->
                    link = r
                }
            }
        }

        // An empty link turns automatic background mode off and removes the drawable background
        // instead of launching a crop.
        if (link.isEmpty()) {
            activity.viewModel.isBgAutoModel = false
            activity.findViewById<ImageView>(R.id.panelBackground)
                .background = null
        } else {
            // 走图片编辑流程
            activity.viewModel.isBgAutoModel = true
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("extra_src_link", link)
            intent.putExtra(
                "extra_crop_height",
                activity.findViewById<ImageView>(R.id.panelBackground).height
            )
            intent.putExtra(
                "extra_crop_width",
                activity.findViewById<ImageView>(R.id.panelBackground).width
            )
            // isItemCrop is set false before the launch; nothing is launched when start2ImageCrop
            // is null.
            activity.isItemCrop = false
            activity.start2ImageCrop?.launch(intent)
        }
        activity.findViewById<DrawPanelView>(
            R.id.drawPanel
        ).cancelEditor()
    }

}
