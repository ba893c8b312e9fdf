/*
 * Bundles a UserInfo, an optional VipInfo and a token, read from the JSON keys user, vip and
 * token.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserInfoBean(
    @SerializedName("user")
    val userInfo: UserInfo,
    @SerializedName("vip")
    val vipInfo: VipInfo? = null,
    @SerializedName("token")
    val token: String?
) : Serializable
