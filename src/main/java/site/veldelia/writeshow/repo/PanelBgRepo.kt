/*
 * Wraps the app's remote calls for panel backgrounds, picture lists, file uploads and deletion of
 * drawn works. Most methods follow one pattern: switch to Dispatchers.IO, read the current user
 * token from SPHolder, build a client for the fixed base URL with that token through
 * RetrofitHelper, create the API interface, and return the data of the awaited response. The
 * exception is uploadFileStream, which sends a local file with a plain OkHttp PUT to a URL the
 * caller supplies. No state is kept between calls, so a new client is built for every request.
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
import site.veldelia.writeshow.api.PaintApi
import site.veldelia.writeshow.api.PanelBgApi
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.model.bean.FileBean
import site.veldelia.writeshow.model.bean.FrameBean
import site.veldelia.writeshow.model.bean.ServerPicBean

class PanelBgRepo : BaseRepo() {

    /**
     * Callers choose only page and size, because the third argument to getPanelBg is always 2.
     */
    suspend fun getPaper(page: Int, size: Int): FrameBean? {
        return withContext(Dispatchers.IO) {
            val userToken = SPHolder.userToken
            val papersApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(PanelBgApi::class.java)
            // The result is whatever the response's data field holds, so it can be null.
            await(papersApi.getPanelBg(page, size, 2)).data
        }
    }

    /**
     * When no type is given, 0 is sent, so getAllPics() and getAllPics(0) make the same request.
     */
    suspend fun getAllPics(type: Int = 0): List<AllPicBean>? {
        return withContext(Dispatchers.IO) {
            val userToken = SPHolder.userToken
            val papersApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(PanelBgApi::class.java)
            await(papersApi.getAllPicture(type)).data
        }
    }

    suspend fun getServerPics(page: Int, size: Int): ServerPicBean? {
        return withContext(Dispatchers.IO) {
            val userToken = SPHolder.userToken
            val papersApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(PanelBgApi::class.java)
            await(papersApi.getServerPics(page, size)).data
        }
    }

    suspend fun uploadFile(type: String): FileBean? {
        return withContext(Dispatchers.IO) {
            val userToken = SPHolder.userToken
            val uploadApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(FileApi::class.java)
            await(uploadApi.uploadFile(type)).data
        }
    }

    /**
     * The raw OkHttp Response is returned unread, so callers must check its status and body
     * themselves. The token goes in a "token" header set here, because this request does not go
     * through RetrofitHelper.
     */
    suspend fun uploadFileStream(baseUrl: String, type: String, file: File): Response? {
        return withContext(Dispatchers.IO) {
            // MediaType.parse returns null for a malformed type string, and the file is then sent
            // with no content type.
            val requestBody = RequestBody.create(MediaType.parse(type), file)
            val uploadApi = OkHttpClient().newBuilder().build()
            val request = Request.Builder().url(baseUrl).method("PUT", requestBody)
                .addHeader("token", SPHolder.userToken!!).build()

            // execute() blocks the calling thread until the reply arrives, which is why it runs
            // inside withContext(Dispatchers.IO).
            val response = uploadApi.newCall(request).execute()
            return@withContext response
        }
    }

    suspend fun uploadResult(paintType: Int, pictureKey: String?, videoKey: String?): Boolean? {
        return withContext(Dispatchers.IO) {
            // For example, paintType 1 with a null videoKey gives
            // {"type":1,"photoKey":"...","videoKey":null}, because Gson stores a null string as a
            // JSON null rather than leaving the key out.
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", paintType)
            jsonObject.addProperty("photoKey", pictureKey)
            jsonObject.addProperty("videoKey", videoKey)
            val requestBody = RequestBody.create(MEDIA_JSON, jsonObject.toString())

            val userToken = SPHolder.userToken
            val uploadApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(PaintApi::class.java)
            await(uploadApi.uploadPics(requestBody)).data
        }
    }

    /***************************************** 删除已绘作品 ****************************************/

    suspend fun deleteFile(id: Int): Boolean? {
        return withContext(Dispatchers.IO) {
            // The body holds only the work's id, for example {"id":42}, and it is posted through
            // the same PaintApi used for uploadResult.
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", id)
            val requestBody = RequestBody.create(MEDIA_JSON, jsonObject.toString())

            val userToken = SPHolder.userToken
            val deleteApi =
                RetrofitHelper.getHttpsClient("https://www.paintboard.example/api/", userToken).create(PaintApi::class.java)
            await(deleteApi.deletePic(requestBody)).data
        }
    }
}
