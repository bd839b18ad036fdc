/*
 * The login call's user data and token. Every field has a default, which gives the class a
 * no-argument constructor as well.
 */
package cc.solmedor.www.model.common

data class LoginModel(
    val user_id: Int = 0,
    val user_end_time: Long = 0,
    val user_email: String = "",
    val user_name: String = "",
    val user_nick_name: String = "",
    val user_points: Int = 0,
    val user_portrait: String = "",
    val user_portrait_origin: String = "",
    val user_type: Int = 0,
    val invite_code: String = "",
    val token: String = "",
)
