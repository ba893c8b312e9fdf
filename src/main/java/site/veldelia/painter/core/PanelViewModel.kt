/*
 * Keeps a path string in a StateFlow that a viewModelScope collector, started on demand, samples
 * to trigger a callback.
 */
package site.veldelia.painter.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

class PanelViewModel:ViewModel() {

    val pathStateFlow = MutableStateFlow("")

    // Samples the path flow every `duration` ms and notifies for non-empty values
    fun stateFlowStartLaunch(duration: Long,callback:(()->Unit)?){
        viewModelScope.launch {
            // Updates within one period collapse to the latest value; periods with no new value
            // emit nothing.
            pathStateFlow.sample(duration).filter {
                it.isNotEmpty()
            }.collect {
                callback?.invoke()
            }
        }
    }

}
