/*
 * Reads background pictures for the drawing panel. getPanelBg and getServerPics page through
 * results by page and size. getAllPicture returns one unpaged list of the type
 * PaintApplication.setAllPic stores.
 */
package site.veldelia.writeshow.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.model.bean.FrameBean
import site.veldelia.writeshow.model.bean.ServerPicBean

interface PanelBgApi {

    @GET("picture/list")
    fun getPanelBg(@Query("page") page: Int, @Query("size") size: Int, @Query("type") type: Int): Call<BaseResponse<FrameBean>>

    @GET("user/photo/list")
    fun getServerPics(@Query("page") page: Int, @Query("size") size: Int): Call<BaseResponse<ServerPicBean>>

    /**
     * Unlike the other two calls, this one has no paging, so the whole list for the type arrives
     * at once.
     */
    @GET("picture/all")
    fun getAllPicture(@Query("type") type:Int):Call<BaseResponse<List<AllPicBean>>>

}
