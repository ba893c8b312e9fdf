package site.veldelia.writeshow.viewmodel

import android.content.Context
import android.os.Build
import android.os.Environment
import com.google.gson.Gson
import java.io.File
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.model.bean.PanelDetailBean

internal fun Context.getRootPath(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On Q and later this is the app-specific external directory, or "" when that storage is
        // unavailable.
        getExternalFilesDir(null)?.absolutePath ?: ""
    } else {
        Environment.getExternalStorageDirectory().absolutePath
    }
}

fun getPaintRecordStr(paintRecorders: List<PaintRecorder>): String {
    return Gson().toJson(paintRecorders)
}

/**
 * Two details count as equal when len, pathSize and time all match; a null argument is never
 * equal.
 */
infix fun PanelDetailBean._equals(panelRecordsInfo: PanelDetailBean?): Boolean {
    if (panelRecordsInfo == null) return false
    if (this.len != panelRecordsInfo.len) return false
    if (this.pathSize != panelRecordsInfo.pathSize) return false
    if (this.time != panelRecordsInfo.time) return false
    return true
}
