package app.account

import cc.solmedor.www.model.common.UserInfo
import com.google.gson.Gson
import session.UserSession

/**
 * Created once when the class loads; instance() always returns this same object.
 */
class AccountManager private constructor() {
    /** The signed-in user, or an empty one when nobody is signed in. */
    fun currentUser(): UserInfo =
        Gson().fromJson(UserSession.instance.getUserInfo(), UserInfo::class.java) ?: UserInfo()

    companion object {
        private val INSTANCE = AccountManager()

        @JvmStatic
        fun instance(): AccountManager = INSTANCE
    }
}
