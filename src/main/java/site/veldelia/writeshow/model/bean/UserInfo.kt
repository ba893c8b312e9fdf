/*
 * Serializable user record with the same fields as User, but id is non-null and it adds an isAdmin
 * value; dates stay strings.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class UserInfo(
    val id: Int,
    val name: String?,
    val openId: String?,
    val unionId: String?,
    val avatar: String?,
    val phone: String?,
    val type: Int?,
    val status: Int?,
    val lastLoginDate: String?,
    val createDate: String?,
    val updateDate: String?,
    val isAdmin: Int?,
) : Serializable
