/*
 * Sets up process-wide libraries when the app starts and holds user and picture data in memory for
 * the whole process. onCreate configures AutoSize screen adaptation and installs a listener that
 * picks the design width before each screen is adapted. It then registers the application for
 * activity lifecycle callbacks, so each created activity is added to ActivityManager and each
 * destroyed one is removed. Finally it initialises MMKV storage, Bugly crash reporting and
 * RxFFmpeg debug logging.
 */
package site.veldelia.writeshow

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

import io.microshow.rxffmpeg.RxFFmpegInvoke

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

import site.veldelia.mvvm_framework.common.ActivityManager
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.model.bean.UserInfoBean
import site.veldelia.writeshow.view.paint.FreePaintActivity

class PaintApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * Null until setUserDetail is called and never persisted, so it is lost when the process dies.
     */
    private var userDetail: UserInfoBean? = null

    /**
     * Starts as an empty list; setAllPic replaces the reference and does not merge into it.
     */
    private var allPic: List<AllPicBean> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        AutoSizeConfig.getInstance().designWidthInDp = 600
        AutoSizeConfig.getInstance().isExcludeFontScale = true
        // The free paint screen uses a wider design width in landscape
        AutoSizeConfig.getInstance().onAdaptListener = object : onAdaptListener {
            override fun onAdaptAfter(target: Any?, activity: Activity?) {}

            // The width lives in a shared singleton, so every branch must assign it. Without the
            // else branches, a landscape FreePaintActivity that set 960 would leave the next
            // activity adapted at 960 instead of 600.
            override fun onAdaptBefore(target: Any?, activity: Activity?) {
                if (activity is FreePaintActivity) {
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        AutoSizeConfig.getInstance().designWidthInDp = 960
                    } else {
                        AutoSizeConfig.getInstance().designWidthInDp = 600
                    }
                } else {
                    AutoSizeConfig.getInstance().designWidthInDp = 600
                }
            }
        }
        // Registered in onCreate, before any activity exists, so the first activity's
        // onActivityCreated reaches ActivityManager too.
        registerActivityLifecycleCallbacks(this)
        MMKV.initialize(applicationContext)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false);
        RxFFmpegInvoke.getInstance().setDebug(true);
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityManager.instance.removeActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManager.instance.addActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
    }

    fun getUserDetail(): UserInfoBean? {
        return userDetail
    }

    fun setUserDetail(userDetail: UserInfoBean?) {
        this.userDetail = userDetail
    }

    fun getAllPic(): List<AllPicBean> {
        return allPic
    }

    fun setAllPic(allPic: List<AllPicBean>) {
        this.allPic = allPic
    }
}
