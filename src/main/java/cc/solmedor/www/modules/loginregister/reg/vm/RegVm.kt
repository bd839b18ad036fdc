/*
 * Drives the registration screen: register shows the loading indicator and sends the account,
 * password and activation code to the register endpoint. Only when registration succeeds does it
 * log in with the same account and the PasswordEncoder-encoded password. The login half matches
 * LoginVm: a success with data becomes UserInfo JSON, which is stored with the token in
 * UserSession and MMKV before SyncManager.sync runs.
 */
package cc.solmedor.www.modules.loginregister.reg.vm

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

class RegVm : BaseViewModel() {
    fun register(account: String, password: String, activeCode: String) {
        loadingEvents().showLoading().value = null
        viewModelScope.launch {
            // 先注册
            val regResponse = RequestRunner.request {
                ApiClient.apiService().register(account, password, activeCode)
            }
            // A failed registration stops here and never tries to log in, so it dismisses the
            // loading itself because the shared dismiss at the end is never reached.
            if (!regResponse.isSuccess()) {
                ToastUtils.show(regResponse.msg)
                loadingEvents().dismissLoading().value = null
                return@launch
            }
            // This toast appears before the login request is made, so a failed login follows it
            // with a second toast.
            ToastUtils.show("注册成功，正在自动登录")
            // 注册成功后自动登录
            val loginResponse = RequestRunner.request {
                ApiClient.apiService().login(account, PasswordEncoder.encode(password))
            }
            val msg = if (!loginResponse.isSuccess()) {
                loginResponse.msg
            } else {
                val t = loginResponse.data
                // Registration has already succeeded here, so a missing login payload leaves the
                // account created but nothing is stored for the session.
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
                SyncManager.sync()
                "登录成功"
            }
            // One toast and one dismiss cover both the failed login and the stored success.
            ToastUtils.show(msg)
            loadingEvents().dismissLoading().value = null
        }
    }
}
