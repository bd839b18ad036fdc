package cc.solmedor.www.modules.settings

import network.ApiClient
import app.user.UserDataHolder
import kotlinx.coroutines.CoroutineScope
import network.RequestRunner
import session.UserSession
import util.ToastUtils
import kotlin.coroutines.Continuation

/**
 * The logout the settings screen starts: signs out on the server and on the device, tells the login
 * flow, then hides the loading and tells the user.
 */
class SettingsBackgroundTask(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = RequestRunner.request { ApiClient.apiService().logout() }
        // The device session is cleared even when the server logout fails.
        UserSession.instance.clear()
        UserDataHolder.notifyLoginState()
        ToastUtils.hideLoading()
        // Shows the server's message on success, else a fixed logged-out message.
        ToastUtils.show(if (response.isSuccess()) response.msg else "已退出登录")
    }
}
