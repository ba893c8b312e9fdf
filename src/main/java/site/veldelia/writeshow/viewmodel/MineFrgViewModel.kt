/*
 * Loads the current user's profile and VIP data through UserRepo and deletes the account,
 * reporting outcomes through LiveData. getRemoteUserInfo splits one response into userInfo and
 * userVipInfo, caches the whole response in SPHolder, then sets getUserInfoSuccess. An exception
 * passed to the second startLaunch block sets the matching flag to false.
 */
package site.veldelia.writeshow.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.UserInfo
import site.veldelia.writeshow.model.bean.VipInfo
import site.veldelia.writeshow.repo.UserRepo

class MineFrgViewModel : BaseViewModel() {
    val repo by lazy {
        RepositoryManager.getInstance().dispatchRepository(UserRepo::class.java)
    }
    val userInfo: MutableLiveData<UserInfo> = MutableLiveData()
    val userVipInfo: MutableLiveData<VipInfo> = MutableLiveData()
    val getUserInfoSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val deleteSuccess: MutableLiveData<Boolean> = MutableLiveData()

    fun getRemoteUserInfo() {
        startLaunch({
            val it = repo.getUserInfo()
            userInfo.value = it?.userInfo
            // userVipInfo keeps its previous value when the response or its vipInfo is null, while
            // userInfo is overwritten even with null.
            if (it != null && it.vipInfo != null) userVipInfo.value = it.vipInfo
            SPHolder.userInfo = it
            // This line runs even when the repository returns null, so true means the call did not
            // throw, not that data arrived.
            getUserInfoSuccess.value = true
        }, { it ->
            Log.i(
                "getUserInfo", "getUserInfo : ${
                    it.message.toString().also { _ -> it.printStackTrace() }
                } ${Unit}"
            )
            getUserInfoSuccess.value = false
        })
    }

    fun deleteUser() {
        startLaunch({
            // Publishes the Boolean the repository returns, and only a thrown error forces false.
            deleteSuccess.value = repo.deleteUser()
        }, {
            deleteSuccess.value = false
        })
    }
}
