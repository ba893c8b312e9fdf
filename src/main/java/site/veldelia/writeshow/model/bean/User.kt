/*
 * Holds one user's account fields, with dates kept as strings; every field, id included, may be
 * null.
 */
package site.veldelia.writeshow.model.bean

data class User(
    val avatar: String?,
    val createDate: String?,
    val id: Int?,
    val lastLoginDate: String?,
    val name: String?,
    val openId: String?,
    val phone: String?,
    val status: Int?,
    val type: Int?,
    val unionId: String?,
    val updateDate: String?
)
