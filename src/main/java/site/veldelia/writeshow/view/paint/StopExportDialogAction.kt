/*
 * Shows a confirmation dialog asking whether to stop the export, but only while one is running.
 * The dialog cannot be cancelled by the user and is kept in the activity's stopResultDialog.
 * Confirming ends the export and cancelling only closes the dialog; when isSaveResult is false
 * nothing is shown.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color

import androidx.appcompat.app.AlertDialog

import com.tang.viewrecorder.ImageVideoConverter
import com.tang.viewrecorder.ViewRecorder

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

internal class StopExportDialogAction(
    private val activity: FreePaintActivity
) : () -> Unit {

    override fun invoke() {
        if (activity.viewModel.isSaveResult) {
            val builder = AlertDialog.Builder(activity, R.style.DialogSetting)
            builder.setPositiveButton("确认") { di, _ ->
                di.dismiss()
                // 退出视频导出
                if (activity.viewModel.isSaveResult) {
                    activity.viewModel.isSaveResult = false
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).playRatio =
                        activity.viewModel.videoFramePlay
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).isDrawWaterMarker = false
                    activity.isStart = false
                    // totalTime becomes the elapsed milliseconds since startPlayTime; for example,
                    // a start 4,000 ms before the click gives 4000.
                    ImageVideoConverter.totalTime =
                        System.currentTimeMillis() - ImageVideoConverter.startPlayTime
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).clearLastCache()
                    ViewRecorder.getInstance().finishNow()
                    activity.viewModel.stopAllJob()
                    activity.stopPlaying(false)
                }
            }
            builder.setNegativeButton("取消") { di, _ -> di.dismiss() }

            builder.setTitle("导出提示")
            builder.setMessage("确认停止导出吗？")

            val dialog = builder.create()
            dialog.show()
            // AlertDialog buttons are only available after show(), so the colours are set here.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
            dialog.setCancelable(false)
            activity.stopResultDialog = dialog
        }
    }
}
