/*
 * Gives every repository JSON and multipart media types, a Retrofit service factory and two ways
 * to turn a Retrofit Call into a suspending result. await runs the call on the current thread and
 * maps BaseResponse status codes to BaseException. awaitAsync enqueues the call and settles its
 * result on the main thread.
 */
package site.veldelia.mvvm_framework.repo

import android.os.Handler
import android.os.Looper

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.MediaType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import site.veldelia.mvvm_framework.BaseException
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.model.data.BaseResponse

/**
 * 数据存储库的基类
 */
open class BaseRepo : IRepository {
    /**
     * Content type for JSON request bodies; open so that subclasses can replace it.
     */
    open val MEDIA_JSON = MediaType.parse("application/json; charset=utf-8")

    open val MEDIA_FORM_DATA = MediaType.parse("multipart/form-data")

    /**
     * Builds a service of type T from the client RetrofitHelper returns for baseUrl and token;
     * reified T allows getApiService<Api>(url).
     */
    inline fun <reified T : Any> getApiService(
        baseUrl: String,
        token: String? = null,
        dyn: Boolean? = null
    ): T = RetrofitHelper.getHttpsClient(baseUrl, token).create(T::class.java)

    suspend fun <T : Any> Call<T>.await(): T = suspendCancellableCoroutine { cont ->

        cont.invokeOnCancellation {
            // do nothing
        }

        // execute blocks the calling thread until the response arrives, so this coroutine never
        // suspends on the network.
        val response = this.execute()

        val body = response.body()
        if (response.isSuccessful) {
            // A successful response whose body is not a BaseResponse, a null body included, fails
            // with its HTTP code; for example, 200 gives BaseException(200, "200").
            if (body is BaseResponse<*>) {
                when {
                    // Only statuses 406 and 1018 inside a successful body become exceptions with
                    // fixed messages; any other status returns the body.
                    body.status == 406 -> cont.resumeWithException(
                        BaseException(
                            406,
                            "token error"
                        )
                    )
                    body.status == 1018 -> cont.resumeWithException(
                        BaseException(
                            1018,
                            "无法删除文件夹，请先删除或移动文件夹里所有作品或子文件夹"
                        )
                    )
                    else -> cont.resume(body, null)
                }
            } else {
                cont.resumeWithException(BaseException(response.code(), response.code().toString()))
            }
        } else {
            cont.resumeWithException(BaseException(response.code(), response.code().toString()))
        }
    }


    // The plain form the repositories call; its own JVM name keeps it apart from Call<T>.await().
    @JvmName("awaitCall")
    suspend fun <T : Any> await(call: Call<T>): T = call.await()

    suspend fun <T : Any> Call<T>.awaitAsync(): T = suspendCancellableCoroutine { cont ->

        cont.invokeOnCancellation {
            // do nothing
        }
        this.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val mainLooper = Looper.getMainLooper()
                val handler = Handler(mainLooper!!)
                // The result is decided on the main looper, so callers resume through the main
                // thread.
                handler.post {
                    // error responses carry no body
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        cont.resume(body, null)
                    } else {
                        cont.resumeWithException(BaseException(response.code(), response.code().toString()))
                    }
                }
            }

            // Transport failures resume on the callback thread with code 0 and the throwable's
            // message, or "error" when it has none.
            override fun onFailure(call: Call<T>, t: Throwable) {
                cont.resumeWithException(BaseException(0, t.message ?: "error"))
            }
        })
    }
}
