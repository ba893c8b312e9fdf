/*
 * Wraps a remote HTTP API for word lists and uploads, running each call on Dispatchers.IO so
 * callers can use these suspend functions from the main thread. Most methods build a Retrofit
 * client for one fixed base URL with the stored user token, create the WordApi or FileApi service,
 * hand the call to BaseRepo's await and return the data field of the result. uploadFileStream is
 * the exception: it sends a file with a plain OkHttp PUT to a URL the caller supplies and returns
 * the raw Response.
 */
package site.veldelia.writeshow.repo

import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.BaseRepo
import site.veldelia.writeshow.api.FileApi
import site.veldelia.writeshow.api.WordApi
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.FileBean
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.model.bean.WordAroundBean
import site.veldelia.writeshow.model.bean.WordDetailBean

class WordRepo : BaseRepo() {
    suspend fun getWords(
        page: Int,
        size: Int,
        word: String? = null,
        writeStatus: Int? = null,
        order: Int? = null,
        writeType: Int? = null,
        renjiaoGrade: Int? = null,
        renjiaoVolume: Int? = null,
    ): List<W>? {
        // The result is null either when data is null or when its wList is null, so callers cannot
        // tell an empty page from a missing payload by the return value alone.
        return withContext(Dispatchers.IO) {
            await(
                RetrofitHelper
                    .getHttpsClient("https://www.apihost.example/api/", SPHolder.userToken)
                    .create(WordApi::class.java)
                    .getWords(page, size, word, writeStatus, order, writeType, renjiaoGrade, renjiaoVolume)
            )
        }.data?.wList
    }

    /**
     * Looks up entries around one hanziBankId, with the same optional order and grade filters as
     * getWords.
     */
    suspend fun getWordsAround(
        hanziBankId: Int,
        order: Int? = null,
        renjiaoGrade: Int? = null,
        renjiaoVolume: Int? = null,
    ): WordAroundBean? {
        return withContext(Dispatchers.IO) {
            await(
                RetrofitHelper
                    .getHttpsClient("https://www.apihost.example/api/", SPHolder.userToken)
                    .create(WordApi::class.java)
                    .getWordsAround(hanziBankId, order, renjiaoGrade, renjiaoVolume)
            )
        }.data
    }

    /**
     * The type string is passed to FileApi.uploadFile unchanged, and the FileBean comes back from
     * the data field.
     */
    suspend fun uploadFile(type: String): FileBean? {
        return withContext(Dispatchers.IO) {
            await(
                RetrofitHelper
                    .getHttpsClient("https://www.apihost.example/api/", SPHolder.userToken)
                    .create(FileApi::class.java).uploadFile(type)
            )
        }.data
    }

    suspend fun uploadFileStream(baseUrl: String, type: String, file: File): Response {
        return withContext(Dispatchers.IO) {
            // The type is parsed as a MIME type; in OkHttp 3 a malformed string parses to null and
            // the body is sent without a Content-Type.
            val body = RequestBody.create(MediaType.parse(type), file)
            // execute blocks, which is why it stays inside the IO context. The token header uses
            // !!, so a null SPHolder.userToken throws here. The caller owns the returned Response
            // and must close it.
            OkHttpClient().newBuilder().build().newCall(
                Request.Builder()
                    .url(baseUrl)
                    .method("PUT", body)
                    .addHeader("token", SPHolder.userToken!!)
                    .build()
            ).execute()
        }
    }

    suspend fun uploadWord(
        id: Int,
        writeType: Int,
        pictureKey: String,
        videoKey: String,
        writeData: String,
    ): W? {
        return withContext(Dispatchers.IO) {
            // The id argument is sent under the key hanziBankId, beside the picture and video keys
            // and the write data.
            val jsonObject = JsonObject().apply {
                addProperty("hanziBankId", id)
                addProperty("writeType", writeType)
                addProperty("pictureKey", pictureKey)
                addProperty("videoKey", videoKey)
                addProperty("writeData", writeData)
            }
            val body = RequestBody.create(MEDIA_JSON, jsonObject.toString())
            await(
                RetrofitHelper
                    .getHttpsClient("https://www.apihost.example/api/", SPHolder.userToken)
                    .create(WordApi::class.java).uploadWord(body)
            )
        }.data
    }

    /**
     * Passes the key to FileApi.getFileUrl and returns the string in data, or null.
     */
    suspend fun getVideoInfo(key: String): String? {
        return withContext(Dispatchers.IO) {
            await(
                RetrofitHelper
                    .getHttpsClient("https://www.apihost.example/api/", SPHolder.userToken)
                    .create(FileApi::class.java).getFileUrl(key)
            )
        }.data
    }
}
