/*
 * Holds four Boolean LiveData flags, which start false except resultStatus, which starts true, and
 * the class itself never changes them.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.vm.BaseViewModel

class MainViewModel : BaseViewModel() {
    val mineStatus = MutableLiveData(false)
    val resultStatus = MutableLiveData(true)
    val isAllSelect = MutableLiveData(false)
    val isSelectNotEmpty = MutableLiveData(false)
}
