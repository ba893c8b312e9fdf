package site.veldelia.mvvm_framework.https

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求客户端
 */
object RetrofitHelper {
    /**
     * JVM system property (for example `http://127.0.0.1:8123`): when set, it replaces scheme, host
     * and port of every base URL; unset, the URL stays as the caller gives it.
     */
    const val BASE_URL_PROPERTY = "writeshow.baseUrl"

    // One shared client, so every Retrofit built here shares its connection pool and threads.
    private val client = OkHttpClient()

    /**
     * A new Retrofit on each call, so the token given now is the one sent (header "token"); a null
     * token sends no header.
     */
    fun getHttpsClient(baseUrl: String, token: String?): Retrofit {
        // newBuilder shares the pool and threads of client; the interceptor is added only to this
        // copy.
        val okHttp = client.newBuilder().addInterceptor { chain ->
            val request = chain.request()
            // header() replaces an existing "token" header rather than adding a second one.
            chain.proceed(if (token == null) request else request.newBuilder().header("token", token).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(redirect(baseUrl))
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Only scheme, host and port come from the property; the path and query of baseUrl are kept. A
     * malformed URL in either makes HttpUrl.get throw.
     */
    private fun redirect(baseUrl: String): HttpUrl {
        val url = HttpUrl.get(baseUrl)
        val target = System.getProperty(BASE_URL_PROPERTY)?.let { HttpUrl.get(it) } ?: return url
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
    }
}
