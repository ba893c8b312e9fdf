/*
 * Holds only two observable strings, and callers both set and read the addresses.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.vm.BaseViewModel

/**
 * 跟分享相关的VM,保存要分享的截图与视频地址
 */
class ShareViewModel : BaseViewModel() {

    val shareImgUrl = MutableLiveData<String>()
    val shareVideoUrl = MutableLiveData<String>()

}
