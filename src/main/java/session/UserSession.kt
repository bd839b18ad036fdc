/*
 * Keeps the user's info JSON and login token as strings in the default MMKV store under two fixed
 * keys. The single instance holds no state of its own, so every read and write goes straight to
 * the store.
 */
package session

import com.tencent.mmkv.MMKV

/**
 * The signed-in user and token, stored where the login screens also write them.
 */
class UserSession private constructor() {
    fun saveUserInfo(json: String) {
        MMKV.defaultMMKV().putString(KEY_USER_INFO, json)
    }

    fun saveToken(token: String) {
        MMKV.defaultMMKV().putString(KEY_TOKEN, token)
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    fun getUserInfo(): String = MMKV.defaultMMKV().getString(KEY_USER_INFO, "") ?: ""

    fun getToken(): String = MMKV.defaultMMKV().getString(KEY_TOKEN, "") ?: ""

    fun clear() {
        MMKV.defaultMMKV().removeValueForKey(KEY_USER_INFO)
        MMKV.defaultMMKV().removeValueForKey(KEY_TOKEN)
    }

    companion object {
        private const val KEY_USER_INFO = "last_user_info"
        private const val KEY_TOKEN = "last_login_token"

        @JvmStatic
        val instance = UserSession()
    }
}
