/*
 * Collects tagged messages in one lazily created instance and uploads them together to Bugly as a
 * caught exception. The constructor throws if it runs a second time.
 */
package site.veldelia.writeshow.utils

import com.tencent.bugly.crashreport.CrashReport
import kotlin.jvm.JvmStatic

class LogUtil private constructor() {
    init {
        if (flag) {
            throw Throwable("SingleTon is being attacked.")
        } else {
            flag = true
        }
    }

    private val logs = StringBuilder()

    fun i(tag: String, msg: String) {
        // Entries are appended with no separator or newline, so they run together in the uploaded
        // text.
        logs.append("$tag : $msg")
    }

    fun sendToServer() {
        CrashReport.postCatchedException(Throwable(logs.toString()))
    }

    private object CommonSingletonHolder {
        val sActivityManager = LogUtil()
    }

    companion object {
        @JvmStatic
        private var flag = false

        @JvmStatic
        fun getInstance(): LogUtil {
            return CommonSingletonHolder.sActivityManager
        }
    }
}
