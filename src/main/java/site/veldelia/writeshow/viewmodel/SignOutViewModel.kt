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
            // A null result counts as a failed sign-out, so the screen always gets an answer.
            signOutSuccess.value = repo.signOut() ?: false
        }, {
            signOutSuccess.value = false
        })
    }
}
