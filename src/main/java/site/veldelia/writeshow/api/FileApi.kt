/*
 * Gets file URLs by key and upload descriptions by file suffix. uploadFileStream sends raw bytes
 * with PUT to whatever full URL the caller passes, and its response is left untyped.
 */
package site.veldelia.writeshow.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.FileBean

interface FileApi {

    @GET("file/url")
    fun getFileUrl(@Query("key") key: String): Call<BaseResponse<String>>

    @POST("file/upload/url")
    fun uploadFile(@Query("suffix") suffix: String): Call<BaseResponse<FileBean>>

    @PUT
    fun uploadFileStream(@Url url: String, @Body params: RequestBody):Call<Any>

}
