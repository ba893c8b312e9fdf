/*
 * Lists VIP products and starts a VIP purchase through VipApi on the IO dispatcher. Each method
 * reads the stored token on every call, gets a client for it, awaits the response and returns only
 * its data.
 */
package site.veldelia.writeshow.repo

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.BaseRepo
import site.veldelia.writeshow.api.VipApi
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.VipPayBean
import site.veldelia.writeshow.model.bean.VipProductBean

class VipRepo : BaseRepo() {
    suspend fun getVipProducts(type: Int): VipProductBean? {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.userToken
            val api = RetrofitHelper.getHttpsClient("https://www.service-host.example/api/", token).create(VipApi::class.java)
            await(api.getVipProducts(type))
        }.data
    }

    /**
     * Yields null whenever the response's data field is null.
     */
    suspend fun buyVip(vipProductId : Long , payChannel : Int): VipPayBean? {
        return withContext(Dispatchers.IO) {
            // The JSON body is built by hand: vipProductId 12 and payChannel 1 give
            // {"vipProductId":12,"payChannel":1}, which is then sent with the MEDIA_JSON content
            // type.
            val json = JsonObject()
            json.addProperty("vipProductId", vipProductId)
            json.addProperty("payChannel", payChannel)
            val requestBody = RequestBody.create(MEDIA_JSON, json.toString())
            val token = SPHolder.userToken
            val api = RetrofitHelper.getHttpsClient("https://www.service-host.example/api/", token).create(VipApi::class.java)
            await(api.buyVip(requestBody))
        }.data
    }
}
