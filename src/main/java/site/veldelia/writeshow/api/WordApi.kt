/*
 * Pages through characters, uploads written characters and fetches the characters around a given
 * one. Optional filters are nullable query parameters.
 */
package site.veldelia.writeshow.api

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import site.veldelia.mvvm_framework.model.data.BaseResponse
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.model.bean.WordAroundBean
import site.veldelia.writeshow.model.bean.WordDetailBean

interface WordApi {

    /**
     * Every filter after page and size defaults to null. Retrofit omits null query values, so
     * callers set only the filters they need and the rest are not sent.
     */
    @GET("hanzi/words")
    fun getWords(@Query("page") page: Int, @Query("size") size: Int, @Query("word") word: String? = null, @Query("writeStatus") writeStatus: Int? = null, @Query("order") order: Int? = null, @Query("writeType") writeType: Int? = null, @Query("renjiaoGrade") renjiaoGrade: Int? = null, @Query("renjiaoVolume") renjiaoVolume: Int? = null): Call<BaseResponse<WordDetailBean>>

    @POST("hanzi/write")
    fun uploadWord(@Body params: RequestBody): Call<BaseResponse<W>>

    /**
     * The id is sent under the query name hanziBankId. Order and the two renjiao filters are
     * dropped from the URL when null.
     */
    @GET("hanzi/words/around")
    fun getWordsAround(@Query("hanziBankId") id: Int, @Query("order") order: Int? = null, @Query("renjiaoGrade") renjiaoGrade: Int? = null, @Query("renjiaoVolume") renjiaoVolume: Int? = null): Call<BaseResponse<WordAroundBean>>
}
