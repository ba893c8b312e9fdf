/*
 * Launches view-model work in viewModelScope and routes its failures. A BaseException with code
 * 406 sets tokenError to true instead of calling the caller's handler, and any other exception
 * goes to that handler when one is given. Each job is kept both as the latest job and in a list,
 * so callers can cancel the latest job, every tracked job, or the whole scope.
 */
package site.veldelia.mvvm_framework.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import site.veldelia.mvvm_framework.BaseException

abstract class BaseViewModel : ViewModel() {
    private var currentJob: Job? = null
    val baseError = MutableLiveData<BaseException>()
    private val jobs = mutableListOf<Job>()
    val tokenError = MutableLiveData<Boolean>()
    open fun startLaunch(block: suspend CoroutineScope.() -> Unit, error: ((Throwable) -> Unit)?) {
        currentJob = viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (e is BaseException) {
                    if (e.code == 406) {
                        tokenError()
                    } else {
                       error?.invoke(e)
                    }
                } else {
                    error?.invoke(e)
                }
            }
        }
        // Finished jobs are never removed from this list.
        jobs.add(currentJob!!)
    }

    open fun closeCurrentCoroutine() {
        currentJob?.cancel()
    }

    open fun cancelAllCoroutine() {
        // Once the scope itself is cancelled, any later launch in it is cancelled at once.
        viewModelScope.cancel()
    }

    open fun stopAllJob() {
        try {
            this.jobs.forEach {
                it.cancel()
            }
        } catch (e: Throwable) {
        }
    }

    open fun tokenError() {
        tokenError.value = true
    }
}
