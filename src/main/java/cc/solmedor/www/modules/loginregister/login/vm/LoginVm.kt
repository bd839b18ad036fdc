/*
 * Drives the login screen: login shows the loading indicator and sends the account with the
 * PasswordEncoder-encoded password from a viewModelScope coroutine. When the response succeeds and
 * carries data, the returned fields are copied into a UserInfo and serialized with Gson. That JSON
 * and the token are stored in both UserSession and the default MMKV instance, and then
 * SyncManager.sync runs. Each branch ends by showing a toast and dismissing the loading indicator.
 */
package cc.solmedor.www.modules.loginregister.login.vm

import network.ApiClient
import androidx.lifecycle.viewModelScope
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.common.UserInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import network.RequestRunner
import security.PasswordEncoder
import session.UserSession
import sync.SyncManager
import util.ToastUtils

class LoginVm : BaseViewModel() {

    fun login(account: String, password: String) {
        loadingEvents().showLoading().value = null
        viewModelScope.launch {
            val response = RequestRunner.request {
                ApiClient.apiService().login(account, PasswordEncoder.encode(password))
            }
            // A failed response yields the server's msg, while a stored login yields a fixed
            // success text, so the single toast and dismiss at the end serve both outcomes.
            val msg = if (!response.isSuccess()) {
                response.msg
            } else {
                val t = response.data
                // A success with no data counts as a failure and leaves the coroutine early, so it
                // has to dismiss the loading itself because the shared dismiss below is skipped.
                if (t == null) {
                    ToastUtils.show("登录失败")
                    loadingEvents().dismissLoading().value = null
                    return@launch
                }
                // 存储用户信息
                val user = UserInfo(
                    user_id = t.user_id,
                    user_end_time = t.user_end_time,
                    user_email = t.user_email,
                    user_name = t.user_name,
                    user_nick_name = t.user_nick_name,
                    user_points = t.user_points,
                    user_portrait = t.user_portrait,
                    user_portrait_origin = t.user_portrait_origin,
                    user_type = t.user_type,
                    invite_code = t.invite_code,
                )
                val gson = Gson()
                val userJson = gson.toJson(user)
                // 登录成功后保存用户信息到UserSession和MMKV
                UserSession.instance.saveUserInfo(userJson)
                MMKV.defaultMMKV().putString("last_user_info", userJson)
                // 保存token到UserSession和MMKV
                UserSession.instance.saveToken(t.token)
                MMKV.defaultMMKV().putString("last_login_token", t.token)
                // Sync starts only after the user info and token are written to both stores.
                SyncManager.sync()
                "登录成功"
            }
            ToastUtils.show(msg)
            loadingEvents().dismissLoading().value = null
        }
    }
}
