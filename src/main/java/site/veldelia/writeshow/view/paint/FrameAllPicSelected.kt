/*
 * Applies a frame picked as an AllPicBean. It stores the bean in videoFrame and chooses a picture
 * URL by video size, using the same size-to-getter mapping as the background handler. Glide then
 * loads that URL into the editorFrame view, hasFrameSelect records whether a frame image is shown,
 * and the draw panel's editor is cancelled afterwards.
 */
package site.veldelia.writeshow.view.paint

import android.widget.ImageView

import com.bumptech.glide.Glide

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.AllPicBean

internal class FrameAllPicSelected(private val activity: FreePaintActivity) : (AllPicBean) -> Unit {

    override fun invoke(it: AllPicBean) {
        // 视频尺寸
        val size =
            activity.viewModel.videoSize.value ?: 0
        activity.viewModel.videoFrame.value = it
        // Remains empty for sizes outside 0 to 6 or when the chosen picture or its URL is null; 5
        // and 6 both read get0().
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
        // An empty link removes the frame bitmap and marks no frame as selected.
        if (link.isEmpty()) {
            activity.findViewById<ImageView>(R.id.editorFrame)
                .setImageBitmap(null)
            activity.viewModel.hasFrameSelect = false
        } else {
            Glide.with(activity)
                .load(link)
                .into(activity.findViewById<ImageView>(R.id.editorFrame))
            activity.viewModel.hasFrameSelect = true
        }
        activity.findViewById<DrawPanelView>(
            R.id.drawPanel
        ).cancelEditor()
    }

}
