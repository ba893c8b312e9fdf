/*
 * Keeps one process-wide list of Activity instances, in the order they were added, so callers can
 * register and unregister them and look up or finish them by class name. The single instance is
 * created lazily through a holder object, and a companion flag makes any later constructor call
 * throw. Callers must add and remove activities themselves; every lookup compares the exact
 * runtime class name.
 */
package site.veldelia.mvvm_framework.common

import android.app.Activity
import java.lang.ref.SoftReference

/**
 * 描述：Activity栈管理器
 **/
class ActivityManager private constructor() {
    /**
     * Strong reference to the list, so the SoftReference below is never cleared by the collector.
     */
    private val activityStore: MutableList<Activity> = ArrayList()

    /**
     * The list sits behind a SoftReference; the strong reference above keeps it reachable,
     * so get() always returns it.
     */
    private val activities: SoftReference<MutableList<Activity>> = SoftReference(activityStore)

    /**
     * The first construction sets the flag, so any further construction throws instead of creating
     * a second list.
     */
    init {
        if (flag) {
            throw Throwable("SingleTon is being attacked.")
        }
        flag = true
    }

    /**
     * 添加Activity
     */
    fun addActivity(activity: Activity) {
        if (null != activities.get()) {
            activities.get()!!.add(activity)
        }
    }

    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity) {
        if (null != activities.get()) {
            activities.get()!!.remove(activity)
        }
    }

    /**
     * 移除指定名称的Activity
     *
     * @param className 名称
     */
    fun removeActivityByName(className: String) {
        var activity: Activity? = null
        if (null != activities.get()) {
            for (t in activities.get()!!) {
                // The loop does not stop at the first match, so the last match in insertion order
                // wins: with two instances of one class, the later-added one is removed.
                if (t.javaClass.name == className) {
                    activity = t
                }
            }
        }
        if (null != activity) {
            if (null != activities.get()) {
                activities.get()!!.remove(activity)
            }
            // Only one matching instance is removed and finished per call; with no match, nothing
            // happens.
            activity.finish()
        }
    }

    /**
     * 移除栈上最新的指定名称的Activity
     *
     * @param className 类名
     */
    fun removeLastActivityByName(className: String) {
        var activity: Activity? = null
        if (null != activities.get()) {
            val activityList = ArrayList<Activity>()
            for (t in activities.get()!!) {
                if (t.javaClass.name == className) {
                    activityList.add(t)
                }
            }
            // For matches [A1, A2], size 2 selects index 1, which is A2, the most recently added.
            if (activityList.size > 0) {
                activity = activityList[activityList.size - 1]
            }
        }
        if (null != activity) {
            if (null != activities.get()) {
                activities.get()!!.remove(activity)
            }
            activity.finish()
        }
    }

    /**
     * 指定Activity是否已存在
     *
     * @param className 类名
     * @return true/false
     */
    fun containsActivity(className: String): Boolean {
        var activity: Activity? = null
        if (null != activities.get()) {
            val activityList = ArrayList<Activity>()
            for (t in activities.get()!!) {
                if (t.javaClass.name == className) {
                    activityList.add(t)
                }
            }
            if (activityList.size > 0) {
                activity = activityList[activityList.size - 1]
            }
        }
        // The result is true when any instance of exactly this class name is listed; subclasses of
        // it do not match.
        return null != activity
    }

    private object CommonSingletonHolder {
        val sActivityManager = ActivityManager()
    }

    companion object {
        /**
         * This is set by the first constructor call and never reset.
         */
        private var flag = false

        /**
         * 获取ActivityManager单例
         */
        @JvmStatic
        val instance: ActivityManager
            get() = CommonSingletonHolder.sActivityManager
    }
}
