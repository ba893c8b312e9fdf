/*
 * Holds one observable video size value, empty until something sets it.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.vm.BaseViewModel

class SizeSelectViewModel : BaseViewModel() {

    val videoSize = MutableLiveData<Int>()
}
