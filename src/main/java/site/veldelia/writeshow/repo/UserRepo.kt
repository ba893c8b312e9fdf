/*
 * Fetches the signed-in user's profile or deletes the account through UserApi on the IO
 * dispatcher. Each method reads the stored token, gets a client for it, hands the call to the
 * inherited await and returns only the response's data.
 */
package site.veldelia.writeshow.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.BaseRepo
import site.veldelia.writeshow.api.UserApi
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.UserInfoBean

class UserRepo : BaseRepo() {
    suspend fun getUserInfo(): UserInfoBean? {
        return withContext(Dispatchers.IO) {
            // The token is read on every call, so a changed token applies to the next request.
            val token = SPHolder.userToken
            val api = RetrofitHelper.getHttpsClient("https://www.service-host.example/api/", token).create(UserApi::class.java)
            await(api.getUserInfo())
        }.data
    }

    suspend fun deleteUser(): Boolean? {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.userToken
            val api = RetrofitHelper.getHttpsClient("https://www.service-host.example/api/", token).create(UserApi::class.java)
            await(api.deleteUser())
        }.data
    }
}
