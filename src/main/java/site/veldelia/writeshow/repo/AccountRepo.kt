/*
 * Sends account requests for SMS codes, logins and sign-out to the server. Each method switches to
 * the IO dispatcher and builds a JSON body where one is needed. It then creates the API through
 * RetrofitHelper with either a token or null, awaits the call with BaseRepo's await, and returns
 * only the response's data field.
 */
package site.veldelia.writeshow.repo

import com.google.gson.JsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.RequestBody

import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.BaseRepo
import site.veldelia.writeshow.api.AccountApi
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.PhoneCodeBean
import site.veldelia.writeshow.model.bean.UserInfoBean

class AccountRepo : BaseRepo() {

    suspend fun getCode(phone: String): PhoneCodeBean? {
        return (withContext(Dispatchers.IO) {
            val json = JsonObject().apply {
                addProperty("phoneNum", phone)
            }
            // The JSON is serialised to a string and wrapped with MEDIA_JSON as the request's
            // content type.
            val body: RequestBody = RequestBody.create(
                MEDIA_JSON, json.toString()
            )
            // The second argument is null here, so no user token is supplied, unlike in signOut.
            val api = RetrofitHelper.getHttpsClient("https://www.app-server.example/api/", null)
                .create(AccountApi::class.java)
            // The call is awaited inside the IO context; .data is read only after withContext has
            // returned.
            await(api.getPhoneCode(body))
        }).data
    }

    /**
     * The entered code and uuid travel as captchaUuid and captchaCode alongside phoneNum, and no
     * token is attached.
     */
    suspend fun loginByPhone(phone: String, code: String, uuid: String): UserInfoBean? {
        return (withContext(Dispatchers.IO) {
            val json = JsonObject().apply {
                addProperty("phoneNum", phone)
                addProperty("captchaUuid", uuid)
                addProperty("captchaCode", code)
            }
            val body: RequestBody = RequestBody.create(
                MEDIA_JSON, json.toString()
            )
            val api = RetrofitHelper.getHttpsClient("https://www.app-server.example/api/", null)
                .create(AccountApi::class.java)
            await(api.phoneLogin(body))
        }).data
    }

    suspend fun signOut(): Boolean? {
        return (withContext(Dispatchers.IO) {
            // This is the only request here that passes SPHolder.userToken, and it sends no
            // request body.
            val client = RetrofitHelper.getHttpsClient(
                "https://www.app-server.example/api/",
                SPHolder.userToken
            ).create(
                AccountApi::class.java
            )
            await(client.signOut())
        }).data
    }

    suspend fun loginByWechat(code: String): UserInfoBean? {
        return (withContext(Dispatchers.IO) {
            // The WeChat code is sent as the single JSON property "code", again without a user
            // token.
            val json = JsonObject().apply {
                addProperty("code", code)
            }
            val body: RequestBody = RequestBody.create(
                MEDIA_JSON, json.toString()
            )
            val api = RetrofitHelper.getHttpsClient("https://www.app-server.example/api/", null)
                .create(AccountApi::class.java)
            await(api.wechatLogin(body))
        }).data
    }

}
