/*
 * Robolectric tests of login and registration through LoginVm and RegVm against the server from
 * AppTest.startServer. They check what a successful login leaves behind: the login state, the
 * current user, the stored user and token, a login-state flow emission, and history saved while
 * logged out now on the server. They also cover a wrong password, an existing account, a reply
 * without a user, activation codes and an expired login. Results are mostly read from the latest
 * toast, so tests wait with AppTest.idleUntil until the expected text appears.
 */
package cc.solmedor.www.data

import app.account.AccountManager
import app.helper.AppConfig
import app.helper.BusinessConfigHelper
import app.history.sync.HistoryHelper
import app.user.UserDataHolder
import cc.solmedor.www.model.videodetailnormal.VodInfo
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import cc.solmedor.www.modules.loginregister.login.vm.LoginVm
import cc.solmedor.www.modules.loginregister.reg.vm.RegVm
import com.google.gson.JsonPrimitive
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class LoginRegisterTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * Null when no toast has been shown yet.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun loginStoresTheUserEverywhereAndSyncsOfflineHistory() {
        AppTest.signIn("alice")
        // log out locally, watch something, log in again
        session.UserSession.instance.clear()
        AppTest.await {
            HistoryHelper.saveHistoryOffline(VodInfo(vod_id = 3, vod_name = "归途如虹"), 1, 5_000, 60_000, VodUrlWithPlayer(code = "hd"), "第2集")
        }
        val vm = LoginVm()
        var shown = 0
        var dismissed = 0
        vm.loadingEvents().showLoading().observeForever { shown++ }
        vm.loadingEvents().dismissLoading().observeForever { dismissed++ }
        var emitted: Boolean? = null
        // Started on the Unconfined dispatcher before login, so first() is already waiting and
        // captures the first login-state value emitted.
        CoroutineScope(Dispatchers.Unconfined).launch { emitted = UserDataHolder.userLoginStateFlow().first() }

        vm.login("alice", "pw123456")
        // Waiting for the dismiss rather than the toast checks that the loading shown once is also
        // dismissed once.
        AppTest.idleUntil { dismissed == 1 }

        assertEquals(1, shown)
        assertEquals("登录成功", toast())
        assertTrue(AppConfig.isLoggedIn())
        assertEquals(true, emitted)
        assertEquals("alice", AccountManager.instance().currentUser().user_name)
        // The stored user is JSON text, so a substring match on the user_name field is enough.
        assertTrue(MMKV.defaultMMKV().getString("last_user_info", "")!!.contains("\"user_name\":\"alice\""))
        assertEquals(AppConfig.getUserToken(), MMKV.defaultMMKV().getString("last_login_token", ""))
        // Logged in, the list comes from the server, which now holds id 3 with its section name:
        // the record saved while logged out was sent at login.
        val onServer = AppTest.await { HistoryHelper.list(1) }.data!!
        assertEquals(listOf(3), onServer.map { it.vod_id })
        assertEquals("第2集", onServer[0].video_section_name)
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndStoresNothing() {
        AppTest.signIn("bob")
        session.UserSession.instance.clear()
        LoginVm().login("bob", "wrong")
        AppTest.idleUntil { toast() == "账号或密码错误" }
        assertFalse(AppConfig.isLoggedIn())
        // The empty default only comes back when no token was written after the failed login.
        assertEquals("", MMKV.defaultMMKV().getString("last_login_token", ""))
    }

    @Test
    fun registerLogsInAndRefusesAnExistingAccount() {
        AppTest.signIn("carol")
        assertEquals("carol", AccountManager.instance().currentUser().user_name)
        session.UserSession.instance.clear()
        RegVm().register("carol", "other", "")
        AppTest.idleUntil { toast() == "账号已存在" }
        assertFalse(AppConfig.isLoggedIn())
    }

    @Test
    fun aLoginAnsweredWithoutItsUserEndsTheLoading() {
        // A second HTTP server on a free local port answers every path with code 1, an empty msg
        // and no user, and the app's base URL is pointed at it.
        val blank = com.sun.net.httpserver.HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        blank.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write("{\"code\":1,\"msg\":\"\"}".toByteArray()) } }
        blank.start()
        app.config.AppConfig.setBaseUrl("http://127.0.0.1:${blank.address.port}")
        // Both view models must dismiss their loading and show the same failure toast for such a
        // reply.
        for (vm in listOf(LoginVm(), RegVm())) {
            var dismissed = false
            vm.loadingEvents().dismissLoading().observeForever { dismissed = true }
            if (vm is LoginVm) vm.login("frank", "pw") else (vm as RegVm).register("frank", "pw", "")
            AppTest.idleUntil { dismissed }
            assertEquals("登录失败", toast())
        }
        blank.stop(0)
    }

    @Test
    fun activationCodeIsNeededWhenTheConfigSaysSo() {
        // With active_reg_status "1", registration checks the activation code: "nope" is refused
        // with a toast, while "XG2024A1" logs in.
        server.appConfig.getAsJsonObject("reg_config").add("active_reg_status", JsonPrimitive("1"))
        AppTest.await { BusinessConfigHelper.refreshAppConfig() }
        assertTrue(BusinessConfigHelper.isActiveRegEnabled())
        RegVm().register("dave", "pw", "nope")
        AppTest.idleUntil { toast() == "激活码无效" }
        RegVm().register("dave", "pw", "XG2024A1")
        AppTest.idleUntil { AppConfig.isLoggedIn() }
    }

    @Test
    fun anExpiredLoginIsDroppedAndTold() {
        AppTest.signIn("erin")
        var expired: Boolean? = null
        // Captures the first value of the fallback flow, which must be false once the expired
        // login is dropped.
        CoroutineScope(Dispatchers.Unconfined).launch { expired = UserDataHolder.userLoginFallbackStateFlow().first() }
        // A fresh server replaces the one that took the sign-in; the history call that follows
        // returns code -1, clears the login state and emits false on the fallback flow.
        server.stop()
        val restarted = AppTest.startServer()
        try {
            assertEquals(-1, AppTest.await { HistoryHelper.list(1) }.code)
            assertEquals(false, expired)
            assertFalse(AppConfig.isLoggedIn())
        } finally {
            restarted.stop()
        }
    }
}
