/*
 * Keeps a single lazily created logger that writes each line to Logcat and buffers it. Once the
 * buffer reaches 500 characters, it is posted to Bugly CrashReport as a caught exception.
 */
package site.veldelia.painter

import android.util.Log
import com.tencent.bugly.crashreport.CrashReport

class LogUtil private constructor() {
    private val logs = StringBuilder()
    companion object {
        @JvmStatic
        val instance: LogUtil
            get() = CommonSingletonHolder.sActivityManager
        private var flag = false
    }


    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
        // The line that triggers the flush goes to Logcat but is never added to the buffer.
        if (logs.toString().length >= 500) {
            CrashReport.postCatchedException(Throwable(logs.toString()))
            logs.clear()
        } else {
            logs.append("$tag : $msg \n")
        }

    }

    fun sendToServer() {
        CrashReport.postCatchedException(Throwable(logs.toString()))
    }

    private object CommonSingletonHolder {
        val sActivityManager = LogUtil()
    }


    init {
        // A second construction throws, because the first one has already set flag.
        if (flag) {
            throw Throwable("SingleTon is being attacked.")
        } else {
            flag = true
        }
    }
}
