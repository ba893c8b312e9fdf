/*
 * Handles a background chosen by a string key. An empty key just clears the panel background.
 * Otherwise the current video size becomes a ratio label, and getPicByOthers searches the app-wide
 * picture list for a match. Either way a non-empty key opens ImageSelectActivity for cropping at
 * the panelBackground view's size; only the source link and the isBgAutoModel flag differ between
 * the two branches. The draw panel's editor is cancelled at the end on every path.
 */
package site.veldelia.writeshow.view.paint

import android.content.Intent
import android.widget.ImageView

import site.veldelia.painter.LogUtil
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.PaintApplication
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.getPicByOthers
import site.veldelia.writeshow.view.image.ImageSelectActivity

internal class BgUrlSelected(private val activity: FreePaintActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        var link = ""
        if (it.isEmpty()) {
            activity.findViewById<ImageView>(R.id.panelBackground)
                .background = null
        } else {
            // 获取比例
            val size = activity.viewModel.videoSize.value ?: 0
            // Sizes 5, 6 or any value outside 0 to 4 leave the label as "0".
            var str = "0"
            when (size) {
                0 -> {
                    str = "9-16"
                }
                1 -> {
                    str = "16-9"
                }
                2 -> {
                    str = "1-1"
                }
                3 -> {
                    str = "3-4"
                }
                4 -> {
                    str = "4-3"
                }
            }
            // 根据比例进行处理
            val pic =
                (activity.applicationContext as PaintApplication).getAllPic().getPicByOthers(
                    str, it
                )
             // A missing picture and a null pictureUrl both give an empty link.
             link = pic?.pictureUrl ?: ""

            // With no matching picture, the key itself is used as the crop source and automatic
            // background mode is turned off.
            if (link.isEmpty()) {
                activity.viewModel.isBgAutoModel = false
                val intent = Intent(activity, ImageSelectActivity::class.java)
                intent.putExtra("extra_src_link", it)
                // Logs the panel's height and width, the same values passed as the crop size
                // below.
                LogUtil.instance.i(
                    "ImageSelectActivity",
                    "panel background info: " +
                        "${
                            activity.findViewById<ImageView>(R.id.panelBackground).height
                        } ${
                            activity.findViewById<ImageView>(R.id.panelBackground).width
                        }  "
                )
                intent.putExtra(
                    "extra_crop_height",
                    activity.findViewById<ImageView>(R.id.panelBackground).height
                )
                intent.putExtra(
                    "extra_crop_width",
                    activity.findViewById<ImageView>(R.id.panelBackground).width
                )
                activity.isItemCrop = false
                activity.start2ImageCrop?.launch(intent)
            } else {
                // A matching picture turns automatic background mode on, and its URL becomes the
                // crop source.
                activity.viewModel.isBgAutoModel = true
                val intent = Intent(activity, ImageSelectActivity::class.java)
                intent.putExtra(
                    "extra_src_link", pic?.pictureUrl
                )
                LogUtil.instance.i(
                    "ImageSelectActivity",
                    "panel background info: " +
                        "${
                            activity.findViewById<ImageView>(R.id.panelBackground).height
                        } ${
                            activity.findViewById<ImageView>(R.id.panelBackground).width
                        }  "
                )
                intent.putExtra(
                    "extra_crop_height",
                    activity.findViewById<ImageView>(R.id.panelBackground).height
                )
                intent.putExtra(
                    "extra_crop_width",
                    activity.findViewById<ImageView>(R.id.panelBackground).width
                )
                // isItemCrop is cleared before either launch; nothing is launched when
                // start2ImageCrop is null.
                activity.isItemCrop = false
                activity.start2ImageCrop?.launch(intent)
            }
        }

        activity.findViewById<DrawPanelView>(
            R.id.drawPanel
        ).cancelEditor()
    }

}
