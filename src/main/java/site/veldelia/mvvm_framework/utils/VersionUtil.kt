/*
 * Reads this app's own package info with flags 0, and the version code is returned as a Long
 * through PackageInfoCompat.
 */
package site.veldelia.mvvm_framework.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

fun Context.getVersionName(): String{
    return packageManager.getPackageInfo(packageName,0).versionName
}

fun Context.getVersionCode(): Long {
   return PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName,0))
}
