/*
 * Loads VIP products and starts VIP purchases through a VipRepo fetched lazily on first use,
 * publishing each result plus a true/false flag as LiveData. Each call writes its data before
 * setting its flag, so an observer reacting to true finds the data already in place.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.VipPayBean
import site.veldelia.writeshow.model.bean.VipProductBean
import site.veldelia.writeshow.repo.VipRepo

class VipViewModel : BaseViewModel() {

    val repo: VipRepo by lazy {
        RepositoryManager.getInstance().dispatchRepository(VipRepo::class.java)
    }

    val vipProducts = MutableLiveData<VipProductBean>()

    val vipPayInfo = MutableLiveData<VipPayBean>()

    val getVipProductsSuccess = MutableLiveData<Boolean>()

    val buyVipSuccess = MutableLiveData<Boolean>()

    // JVM name differs from the vipProducts getter to avoid a signature clash
    @JvmName("getVipProducts_2")
    fun getVipProducts() {
        startLaunch({
            vipProducts.value = repo.getVipProducts(0)
            getVipProductsSuccess.value = true
        }, {
            getVipProductsSuccess.value = false
        })
    }

    fun buyVip(vipProductId: Long, payChannel: Int) {
        // On the failure lambda vipPayInfo keeps whatever it held before, so observers should rely
        // on buyVipSuccess, not on the mere presence of pay info.
        startLaunch({
            vipPayInfo.value = repo.buyVip(vipProductId, payChannel)
            buyVipSuccess.value = true
        }, {
            buyVipSuccess.value = false
        })
    }
}
