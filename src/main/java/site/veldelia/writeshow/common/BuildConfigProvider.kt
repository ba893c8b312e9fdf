/*
 * Reads a static field of the app's BuildConfig class by reflection. getBuildConfigValue builds
 * the class name from getPackageName, which asks ActivityThread.currentPackageName and, if that
 * throws, falls back to getContext's Application context. The package name and the context are
 * each cached in an instance field once found, so later calls skip the reflection.
 */
package site.veldelia.writeshow.common

import android.app.Application
import android.content.Context

/**
 * 通过反射读取BuildConfig
 */
class BuildConfigProvider {
    private var packageName: String? = null
    private var sContext: Context? = null

    /**
     * 通过反射获取全局变量Context
     */
    private fun getContext(): Context? {
        if (sContext == null) {
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                // currentActivityThread is static, so invoke gets a null receiver; its result is
                // the object that getApplication is then called on.
                val activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null)
                val application = activityThreadClass.getDeclaredMethod("getApplication").invoke(activityThread) as Application
                sContext = application.applicationContext
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sContext
    }

    /**
     * 通过反射获取包名
     */
    private fun getPackageName(): String? {
        if (packageName == null) {
            var packageNameTemp: Any? = null
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                packageNameTemp = activityThreadClass.getDeclaredMethod("currentPackageName")
                    .invoke(null)
            } catch (e: Exception) {
                // Any exception from the direct lookup lands here, so the package name comes from
                // the Application context instead.
                val context = getContext()
                if (context != null) {
                    packageNameTemp = context.packageName
                }
            }
            packageName = packageNameTemp as String?
        }
        return packageName
    }

    /**
     * 通过反射获取BuildConfig的值，失败时返回false
     *
     * @param fieldName BuildConfig的字段名称
     */
    fun getBuildConfigValue(fieldName: String?): Any? {
        return try {
            val clazz = Class.forName("${getPackageName()}.BuildConfig")
            val field = clazz.getField(fieldName ?: "")
            // Indexing with null reads the field as a static one, which BuildConfig constants are.
            field[null]
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchFieldException) {
            false
        } catch (e: IllegalAccessException) {
            false
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }
}
