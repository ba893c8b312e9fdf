/*
 * Lists VIP products of a given type and buys one. Both calls share the vip/products path and
 * differ only by HTTP method.
 */
package site.veldelia.writeshow.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.VipPayBean
import site.veldelia.writeshow.model.bean.VipProductBean

interface VipApi {

    @GET("vip/products")
    fun getVipProducts(@Query("type") type: Int): Call<BaseResponse<VipProductBean>>

    /**
     * Purchase details go in the body, and the reply is a VipPayBean.
     */
    @POST("vip/products")
    fun buyVip(@Body params: RequestBody): Call<BaseResponse<VipPayBean>>
}
