package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK. The real SDK sends reports to an outside server, which
 * this machine must not contact, so this one writes every report to the Android log instead.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    /**
     * Unlike Bugly, this sets no uncaught-crash handler.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash reports for " + appId + " go to the log (debug " + isDebug + ")");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
