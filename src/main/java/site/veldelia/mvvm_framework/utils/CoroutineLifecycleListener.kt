/*
 * LifecycleEventObserver that cancels its Deferred when the owner reaches ON_DESTROY, skipping one
 * already cancelled. It ignores every other event and stays registered after cancelling.
 */
package site.veldelia.mvvm_framework.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Deferred

/**
 * 生命周期销毁时取消协程
 */
class CoroutineLifecycleListener(private val deferred: Deferred<*>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY && !deferred.isCancelled) {
            deferred.cancel()
        }
    }
}
