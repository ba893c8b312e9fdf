/*
 * Drives phone-code and WeChat login through AccountRepo and reports each outcome as a Boolean on
 * its own LiveData. getCode must run before loginByCode, because loginByCode sends the uuid that
 * getCode stores. A successful login saves the returned token and bean in SPHolder before its flag
 * turns true.
 */
package site.veldelia.writeshow.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.repo.AccountRepo

class LoginViewModel : BaseViewModel() {
    /**
     * Fetched from RepositoryManager on first use, so creating the view model makes no repository
     * call.
     */
    val repo by lazy {
        RepositoryManager.getInstance().dispatchRepository(AccountRepo::class.java)
    }

    val loginSuccess = MutableLiveData<Boolean>()

    val codeSuccess = MutableLiveData<Boolean>()

    val wechatLoginSuccess = MutableLiveData<Boolean>()

    /**
     * Set only by getCode; stays null until a code request returns, and loginByCode answers a
     * failed login while it is null.
     */
    var uuid: String? = null

    fun getCode(phone: String) {
        startLaunch({
            uuid = repo.getCode(phone)?.uuid
            // True only for a non-empty uuid, so a response without one counts as a failed code
            // request.
            codeSuccess.value = if (uuid.isNullOrEmpty()) false else true
            Log.i("LoginViewModel", "uuid: ${uuid}")
        }, {
            codeSuccess.value = false
        })
    }

    fun loginByCode(phone: String, code: String) {
        startLaunch({
            // No verification code has been requested yet
            if(uuid==null) {
                loginSuccess.value = false
                return@startLaunch
            }
            // Sends the uuid from the most recent getCode along with the phone and code, and a
            // later getCode replaces it.
            val bean = repo.loginByPhone(phone, code, uuid!!)
            if (bean != null) {
                SPHolder.userToken = bean.token
                SPHolder.userInfo = bean
            }
            // The token and profile are saved before loginSuccess is set, so observers of a true
            // value can read them from SPHolder.
            loginSuccess.value = if (bean == null) false else true
        }, {
            loginSuccess.value = false
        })
    }

    fun loginByWechat(code: String) {
        startLaunch({
            Log.i("devlog","微信登录成功,请求服务")
            val bean = repo.loginByWechat(code)
            if (bean != null) {
                SPHolder.userToken = bean.token
                SPHolder.userInfo = bean
            }
            wechatLoginSuccess.value = if (bean == null) false else true
        }, {
            wechatLoginSuccess.value = false
        })
    }
}
