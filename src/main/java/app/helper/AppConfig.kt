/*
 * Login checks: a user counts as logged in when the session token is non-empty.
 */
package app.helper

import session.UserSession

object AppConfig {
    @JvmStatic
    fun isLoggedIn(): Boolean = getUserToken().isNotEmpty()

    @JvmStatic
    fun getUserToken(): String = UserSession.instance.getToken()
}
