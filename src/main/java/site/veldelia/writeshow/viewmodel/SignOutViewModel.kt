package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.repo.AccountRepo

/**
 * Publishes the outcome of a sign-out request through signOutSuccess; userName is held here for
 * the view to observe.
 */
class SignOutViewModel : BaseViewModel() {

    val repo: AccountRepo by lazy {
        RepositoryManager.getInstance().dispatchRepository(AccountRepo::class.java)
    }

    val userName = MutableLiveData<String>()
    val signOutSuccess = MutableLiveData<Boolean>()

    fun signOut() {
        startLaunch({
            // A null result from the repository leaves signOutSuccess unchanged, so observers get
            // no value in that case.
            repo.signOut()?.let {
                signOutSuccess.value = it
            }
        }, {
            signOutSuccess.value = false
        })
    }
}
