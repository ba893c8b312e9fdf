/*
 * Shows a top-aligned confirmation dialog explaining why storage access is wanted, but only while
 * WRITE_EXTERNAL_STORAGE is not granted. Confirming dismisses the dialog and, for the default
 * type, sets SPHolder.hasLoadWrite. Cancelling only dismisses it.
 */
package site.veldelia.writeshow.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

fun Activity.showPermissionConfirm(
    reason: String,
    type: String = Manifest.permission.WRITE_EXTERNAL_STORAGE,
    result: ((Boolean) -> Unit)? = null
) {
    // The check always uses WRITE_EXTERNAL_STORAGE, whatever type is passed. When that permission
    // is granted, the function returns without showing anything.
    if (this.checkSelfPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        //需要请求Permission

        val builder = AlertDialog.Builder(this, R.style.DialogSetting)
        builder.setPositiveButton("确认") { dlg, which ->
            dlg.dismiss()
            // Any other type string falls into the empty else branch, so confirming records
            // nothing for it.
            when (type) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    SPHolder.hasLoadWrite = true
                }
                else -> {
                }
            }
        }
        builder.setNegativeButton("取消") { dlg, which ->
            dlg.dismiss()
        }
        builder.setTitle("书写秀请求“照片、媒体内容和文件”权限")
        builder.setMessage("授权通过后，方便为你提供使用相册里的图片作为背景的能力")
        // Button colours are set after show(), because getButton returns the dialog's buttons only
        // once the dialog has been shown.
        val dlg = builder.create().apply {
            show()
            window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
        }
    }
}
