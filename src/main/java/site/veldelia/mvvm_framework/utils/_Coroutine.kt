/*
 * Runs a loader lazily on the IO dispatcher, turning any thrown error into null, and hands the
 * result to a block on the Main dispatcher.
 */
package site.veldelia.mvvm_framework.utils

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.load(loader: () -> T?): Deferred<T?> {
    // With LAZY start, the loader runs only once something awaits or starts the Deferred, such as
    // then().
    val deferred = CoroutineScope(Dispatchers.IO)
        .async(start = CoroutineStart.LAZY) {
            try {
                loader()
            } catch (e: Throwable) {
                null
            }
        }
    lifecycle.addObserver(CoroutineLifecycleListener(deferred))
    return deferred
}

fun <T> Deferred<T?>.then(block: (T?) -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        block(await())
    }
