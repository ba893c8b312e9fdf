/*
 * Declares the calls for paged works, works folders and user photos. Lists are filtered by an
 * optional parentId. All writes take a caller-built RequestBody and report success as a Boolean,
 * except addFolder, which returns the created ResultBean.
 */
package site.veldelia.writeshow.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.model.bean.ResultDataBean

interface PaintApi {

    @GET("works/list")
    fun getResults(@Query("page")page:Int,@Query("size") size: Int,@Query("parentId") parentId: Int?=null): Call<BaseResponse<ResultDataBean>>

    @GET("works/folders")
    fun getFolders(@Query("parentId") parentId: Int?=null): Call<BaseResponse<ResultDataBean>>

    @POST("user/photo/add")
    fun uploadPics(@Body params:RequestBody): Call<BaseResponse<Boolean>>

    @POST("works/add")
    fun uploadResult(@Body params:RequestBody): Call<BaseResponse<Boolean>>

    @POST("user/photo/delete")
    fun deletePic(@Body params: RequestBody): Call<BaseResponse<Boolean>>

    @POST("works/delete")
    fun delete(@Body params: RequestBody): Call<BaseResponse<Boolean>>

    @POST("works/rename")
    fun rename(@Body params: RequestBody): Call<BaseResponse<Boolean>>

    @POST("works/move")
    fun moveFolder(@Body params: RequestBody): Call<BaseResponse<Boolean>>

    /**
     * Returns the new folder as a ResultBean instead of a Boolean flag.
     */
    @POST("works/folders/add")
    fun addFolder(@Body params: RequestBody): Call<BaseResponse<ResultBean>>

    @POST("works/folders/delete")
    fun deleteFolder(@Body param: RequestBody): Call<BaseResponse<Boolean>>

    @POST("works/folders/rename")
    fun renameFolder(@Body param: RequestBody): Call<BaseResponse<Boolean>>
}
