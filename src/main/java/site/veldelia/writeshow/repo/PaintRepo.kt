/*
 * Wraps the paint server's HTTP endpoints for listing, uploading, renaming, moving and deleting
 * works and folders, each as a suspend function that switches to Dispatchers.IO for the network
 * work. Each Retrofit-based method builds a client from RetrofitHelper with the same base URL and
 * the token read from SPHolder at call time, creates a PaintApi or FileApi proxy, and passes the
 * resulting call to await. Methods that send a body first serialise their arguments into a Gson
 * JsonObject and wrap it with MEDIA_JSON. Results are the response's data field, or its dataList
 * for the two listing calls, while uploadFileStream skips Retrofit and issues a plain OkHttp PUT.
 */
package site.veldelia.writeshow.repo

import com.google.gson.JsonArray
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
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.FileBean
import site.veldelia.writeshow.model.bean.ResultBean

/**
 * Keeps no fields, so every method reads SPHolder.userToken afresh and a changed token applies
 * from the next request on.
 */
class PaintRepo : BaseRepo() {
    /**
     * Returns the server's dataList for the requested page, and null rather than an empty list
     * when the response carries no data.
     */
    suspend fun getResults(page: Int, size: Int, parentId: Int? = null): List<ResultBean>? {
        val res = withContext(Dispatchers.IO) {
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.getResults(page, size, parentId)
            return@withContext await(call)
        }
        val key = res.data
        return key?.dataList
    }

    /**
     * Sends only the type string through FileApi and returns the data field, which is null when
     * the server supplies none.
     */
    suspend fun uploadFile(type: String): FileBean? {
        val res = withContext(Dispatchers.IO) {
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(FileApi::class.java)
            val call = api.uploadFile(type)
            return@withContext await(call)
        }
        return res.data
    }

    // Sends the raw file as the body of a PUT request to baseUrl.
    suspend fun uploadFileStream(baseUrl: String, type: String, file: File): Response = withContext(Dispatchers.IO) {
        // MediaType.parse returns null for a string it cannot parse, and the body is then sent
        // without a Content-Type.
        val media_type = MediaType.parse(type)
        val requestBody = RequestBody.create(media_type, file)
        // This client is built with default OkHttp settings, so none of the RetrofitHelper setup
        // applies here and the token header is added by hand below.
        val local = OkHttpClient().newBuilder()
            .build()
        // The !! on SPHolder.userToken throws NullPointerException before any request goes out
        // when no token is stored.
        val request = Request.Builder()
            .url(baseUrl)
            .method("PUT", requestBody)
            .addHeader("token", SPHolder.userToken!!)
            .build()
        // execute blocks the IO thread until the response arrives, and the caller receives the
        // open Response and must close it to release the connection.
        return@withContext local.newCall(request).execute()
    }

    /**
     * With paintType 2, pictureKey "a" and videoKey "b", the body becomes
     * {"type":2,"pictureKey":"a","videoKey":"b"}.
     */
    suspend fun uploadResult(paintType: Int, pictureKey: String, videoKey: String): Boolean? {
        val res = withContext(Dispatchers.IO) {
            val obj = JsonObject()
            obj.addProperty("type", paintType)
            obj.addProperty("pictureKey", pictureKey)
            obj.addProperty("videoKey", videoKey)
            val body = RequestBody.create(MEDIA_JSON, obj.toString())
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.uploadResult(body)
            return@withContext await(call)
        }
        return res.data
    }

    /**
     * Sends {"id":id,"name":name} to the works rename endpoint, and doFolderRename sends the same
     * shape to renameFolder.
     */
    suspend fun rename(id: Int, name: String): Boolean? {
        val res = withContext(Dispatchers.IO) {
            val obj = JsonObject()
            obj.addProperty("id", id)
            obj.addProperty("name", name)
            val body = RequestBody.create(MEDIA_JSON, obj.toString())
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.rename(body)
            return@withContext await(call)
        }
        return res.data
    }

    /**
     * Deletes a single work by id, and deleteAll reuses the same endpoint with a list.
     */
    suspend fun delete(id: Int): Boolean? {
        val res = withContext(Dispatchers.IO) {
            val obj = JsonObject()
            obj.addProperty("id", id)
            val body = RequestBody.create(MEDIA_JSON, obj.toString())
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.delete(body)
            return@withContext await(call)
        }
        return res.data
    }

    /**
     * As in getResults, a missing data payload gives null rather than an empty list.
     */
    suspend fun getFolders(parentId: Int? = null): List<ResultBean>? {
        val res = withContext(Dispatchers.IO) {
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.getFolders(parentId)
            return@withContext await(call)
        }
        val key = res.data
        return key?.dataList
    }

    /**
     * The parentId key is written only when it is non-null, so addFolder() with no argument sends
     * the empty object {}.
     */
    suspend fun addFolder(parentId: Int? = null): ResultBean? = withContext(Dispatchers.IO) {
        val obj = JsonObject()
        if (parentId != null) {
            obj.addProperty("parentId", parentId)
        }
        val body = RequestBody.create(MEDIA_JSON, obj.toString())
        val client = RetrofitHelper.getHttpsClient(
            "https://paintboard.example/api/",
            SPHolder.userToken
        )
        val api = client.create(PaintApi::class.java)
        val call = api.addFolder(body)
        // The data field of the response is read after withContext returns, so a null payload
        // becomes a null ResultBean.
        return@withContext await(call)
    }.data

    suspend fun doFolderRename(id: Int, name: String): Boolean? = withContext(Dispatchers.IO) {
        val obj = JsonObject()
        obj.addProperty("id", id)
        obj.addProperty("name", name)
        val body = RequestBody.create(MEDIA_JSON, obj.toString())
        val client = RetrofitHelper.getHttpsClient(
            "https://paintboard.example/api/",
            SPHolder.userToken
        )
        val api = client.create(PaintApi::class.java)
        val call = api.renameFolder(body)
        return@withContext await(call)
    }.data

    /**
     * Sends only {"id":id}, in the same form as delete, but to the deleteFolder endpoint.
     */
    suspend fun deleteFolder(id: Int): Boolean? = withContext(Dispatchers.IO) {
        val obj = JsonObject()
        obj.addProperty("id", id)
        val body = RequestBody.create(MEDIA_JSON, obj.toString())
        val client = RetrofitHelper.getHttpsClient(
            "https://paintboard.example/api/",
            SPHolder.userToken
        )
        val api = client.create(PaintApi::class.java)
        val call = api.deleteFolder(body)
        return@withContext await(call)
    }.data

    /**
     * Unlike addFolder, parentId is always added, so when it is null the body still carries the
     * key holding a JsonNull.
     */
    suspend fun moveFolder(worksId: Int, parentId: Int? = null): Boolean? = withContext(Dispatchers.IO) {
        val obj = JsonObject()
        obj.addProperty("worksId", worksId)
        obj.addProperty("parentId", parentId)
        val body = RequestBody.create(MEDIA_JSON, obj.toString())
        val client = RetrofitHelper.getHttpsClient(
            "https://paintboard.example/api/",
            SPHolder.userToken
        )
        val api = client.create(PaintApi::class.java)
        val call = api.moveFolder(body)
        return@withContext await(call)
    }.data

    /**
     * Asks FileApi.getFileUrl for the given key and returns the resulting string, or null when the
     * response has no data.
     */
    suspend fun getFileInfo(key: String): String? {
        val res = withContext(Dispatchers.IO) {
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(FileApi::class.java)
            val call = api.getFileUrl(key)
            return@withContext await(call)
        }
        return res.data
    }

    /**
     * Calls the same delete endpoint as delete but sends the list under idList, so ids [3,5] give
     * {"idList":[3,5]}.
     */
    suspend fun deleteAll(ids: JsonArray): Boolean? {
        val res = withContext(Dispatchers.IO) {
            val obj = JsonObject()
            obj.add("idList", ids)
            val body = RequestBody.create(MEDIA_JSON, obj.toString())
            val client = RetrofitHelper.getHttpsClient(
                "https://paintboard.example/api/",
                SPHolder.userToken
            )
            val api = client.create(PaintApi::class.java)
            val call = api.delete(body)
            return@withContext await(call)
        }
        return res.data
    }

    /**
     * Reuses the moveFolder endpoint with worksIdList in place of worksId, and parentId is again
     * included even when null.
     */
    suspend fun moveAllFolder(worksIds: JsonArray, parentId: Int? = null): Boolean? = withContext(Dispatchers.IO) {
        val obj = JsonObject()
        obj.add("worksIdList", worksIds)
        obj.addProperty("parentId", parentId)
        val body = RequestBody.create(MEDIA_JSON, obj.toString())
        val client = RetrofitHelper.getHttpsClient(
            "https://paintboard.example/api/",
            SPHolder.userToken
        )
        val api = client.create(PaintApi::class.java)
        val call = api.moveFolder(body)
        return@withContext await(call)
    }.data
}
