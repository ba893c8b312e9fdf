/*
 * Opens the system settings details page of this app, identified by a package: URI built from its
 * own package name.
 */
package site.veldelia.mvvm_framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SettingUtil {
    /**
     * 跳转到本应用的系统设置页（权限设置）；能打开时调 onSuccess，否则调 onFail
     */
    fun jumpPermissionSetting(context: Context, onSuccess: () -> Unit, onFail: () -> Unit) {
        // NEW_TASK lets a context that is not an Activity start it; onFail runs for any exception
        // from startActivity, and onSuccess only after it returned.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            onSuccess()
        } catch (e: Exception) {
            onFail()
        }
    }
}
