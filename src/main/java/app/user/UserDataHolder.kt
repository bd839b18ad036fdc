package app.user

import app.helper.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import session.UserSession

/**
 * Login-state events: one when the user logs in or out, one when the server finds the login expired.
 */
object UserDataHolder {
    /**
     * There is no replay, so only collectors present at emission see an event. Up to 8 unread
     * events are buffered; when full, tryEmit drops the new one.
     */
    private val loginState = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)
    private val loginFallbackState = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)

    fun userLoginStateFlow(): Flow<Boolean> = loginState

    fun userLoginFallbackStateFlow(): Flow<Boolean> = loginFallbackState

    fun notifyLoginState() {
        loginState.tryEmit(AppConfig.isLoggedIn())
    }

    /** The server no longer knows the token: the session is dropped and the expiry is told. */
    fun notifyLoginExpired() {
        UserSession.instance.clear()
        loginFallbackState.tryEmit(false)
    }
}
