/*
 * Fetches the current user's info and deletes the account; neither request takes any parameter.
 */
package site.veldelia.writeshow.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.UserInfoBean

interface UserApi {

    @GET("user/info")
    fun getUserInfo(): Call<BaseResponse<UserInfoBean>>

    /**
     * Posts to the same path as AccountApi.signOut.
     */
    @POST("user/delete")
    fun deleteUser():Call<BaseResponse<Boolean>>

}
