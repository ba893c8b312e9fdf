/*
 * Pairs the token string with its User; neither field is nullable.
 */
package site.veldelia.writeshow.model.bean

data class LoginBean(
    val token: String,
    val user: User
)
