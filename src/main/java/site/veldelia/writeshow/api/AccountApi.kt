/*
 * Declares the Retrofit calls for phone-code login, WeChat login and account deletion. Each call
 * returns an unexecuted Call whose payload is wrapped in BaseResponse. Request parameters arrive
 * as ready-built RequestBody objects.
 */
package site.veldelia.writeshow.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.PhoneCodeBean
import site.veldelia.writeshow.model.bean.UserInfoBean

interface AccountApi {

    @POST("login/phone/captcha")
    fun getPhoneCode(@Body params: RequestBody): Call<BaseResponse<PhoneCodeBean>>

    @POST("login/phone/login")
    fun phoneLogin(@Body params: RequestBody): Call<BaseResponse<UserInfoBean>>

    @POST("login/wechat")
    fun wechatLogin(@Body params: RequestBody): Call<BaseResponse<UserInfoBean>>

    /**
     * Posts with no body to the same path as UserApi.deleteUser.
     */
    @POST("user/delete")
    fun signOut(): Call<BaseResponse<Boolean>>
}
