/*
 * Robolectric tests cover SettingsActivity and the login and registration screens against a test
 * server started for each test. They exercise cache clearing, the account dialog, logout
 * confirmation, failed and successful login, and registration with an activation code that server
 * config turns on. Dialog fragments are looked up by their class-name tag only after the main
 * looper idles, because showing them commits asynchronously. Login state is set through
 * AppTest.signIn and removed again by clearing UserSession.
 */
package cc.solmedor.www.modules.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.AccountManager
import app.dialog.ConfirmDialog
import app.helper.AppConfig
import app.login.LoginLauncher
import app.user.UserDataHolder
import cc.solmedor.www.R
import cc.solmedor.www.modules.loginregister.login.LoginActivity
import cc.solmedor.www.modules.loginregister.reg.RegActivity
import com.google.gson.JsonPrimitive
import dialog.ItemClickHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsLoginTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when no toast has been shown yet.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Idling first lets the pending fragment commit finish; the unchecked cast throws if no
     * ConfirmDialog was shown.
     */
    private fun confirm(activity: SettingsActivity): ConfirmDialog {
        idle()
        return activity.supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name) as ConfirmDialog
    }

    @Test
    fun settingsShowsTheVersionAndClearsTheCacheOnlyWhenConfirmed() {
        val activity = settings()
        assertEquals("当前版本：v1.0.0", activity.binding.versionText.text.toString())
        assertTrue(activity.binding.clearCacheButton.hasFocus())
        // A one-byte file in cacheDir shows whether clearing actually ran.
        val cached = File(activity.cacheDir, "poster.png").apply { writeBytes(byteArrayOf(1)) }
        activity.binding.clearCacheButton.performClick()
        var dialog = confirm(activity)
        assertEquals("正在清理APP缓存", dialog.titleView.text.toString())
        dialog.rightButtonView.performClick() // 点错了
        idle()
        // The right button closes the dialog without clearing, so the file survives.
        assertTrue(cached.exists())
        activity.binding.clearCacheButton.performClick()
        dialog = confirm(activity)
        // Only the left button runs the clearing, after which the file is gone and a toast
        // confirms it.
        dialog.leftButtonView.performClick() // 确定
        idle()
        assertFalse(cached.exists())
        assertEquals("清理成功", toast())
        // the API still answers after its HTTP cache was deleted
        AppTest.signIn("zoe")
    }

    @Test
    fun accountAndLogoutNeedALogin() {
        val activity = settings()
        activity.binding.accountButton.performClick()
        // Logged out, the account button shows only a toast.
        assertEquals("请先登录", toast())
        activity.binding.moreButton.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name))
        // The logout button opens neither dialog when no one is signed in.
        assertNull(activity.supportFragmentManager.findFragmentByTag(ItemClickHandler::class.java.name))
    }

    @Test
    fun accountDialogShowsTheUser() {
        AppTest.signIn("yuki")
        val activity = settings()
        activity.binding.accountButton.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ItemClickHandler::class.java.name) as ItemClickHandler
        val view = dialog.requireView()
        assertEquals("账号：yuki", view.findViewById<TextView>(R.id.account_name).text.toString())
        // The account dialog shows the signed-in name and the member level from the server.
        assertEquals("普通用户", view.findViewById<TextView>(R.id.account_member).text.toString())
        view.findViewById<View>(R.id.account_close).performClick()
        idle()
        // The close button removes the dialog fragment.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun logoutAsksThenSignsOutEverywhere() {
        AppTest.signIn("xena")
        val activity = settings()
        activity.binding.moreButton.performClick()
        var dialog = confirm(activity)
        assertEquals("确定要退出当前登录账号吗", dialog.titleView.text.toString())
        dialog.rightButtonView.performClick() // 点错了
        idle()
        assertTrue(AppConfig.isLoggedIn())
        var emitted: Boolean? = null
        // The Unconfined dispatcher starts collecting at once, before logout. The later assertion
        // requires the first value delivered to be false.
        CoroutineScope(Dispatchers.Unconfined).launch { emitted = UserDataHolder.userLoginStateFlow().first() }
        activity.binding.moreButton.performClick()
        dialog = confirm(activity)
        dialog.leftButtonView.performClick() // 确定
        // Logout completes asynchronously, so the test idles until the success toast appears.
        AppTest.idleUntil { toast() == "退出成功" }
        assertFalse(AppConfig.isLoggedIn())
        assertEquals(false, emitted)
        // After logout the current user reports an empty name.
        assertEquals("", AccountManager.instance().currentUser().user_name)
    }

    @Test
    fun loginScreenLogsInAndCloses() {
        AppTest.signIn("will")
        // Clearing the session after signIn logs the app out while the username stays known, so a
        // wrong password fails and the real one succeeds.
        session.UserSession.instance.clear()
        val settings = settings()
        LoginLauncher.startLogin(settings)
        val intent = shadowOf(settings).nextStartedActivity
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.binding.accountInput.setText("will")
        login.binding.passwordInput.setText("bad")
        login.binding.loginButton.performClick()
        AppTest.idleUntil { toast() == "账号或密码错误" }
        // A failed login keeps the screen open.
        assertFalse(login.isFinishing)
        login.binding.passwordInput.setText("pw123456")
        login.binding.loginButton.performClick()
        // A successful login finishes the login screen.
        AppTest.idleUntil { login.isFinishing }
        assertTrue(AppConfig.isLoggedIn())
    }

    @Test
    fun registerScreenAsksForACodeWhenConfigured() {
        AppTest.signIn("vera")
        session.UserSession.instance.clear()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.registerButton.performClick()
        val regIntent = shadowOf(login).nextStartedActivity
        assertEquals(RegActivity::class.java.name, regIntent.component!!.className)
        val first = Robolectric.buildActivity(RegActivity::class.java, regIntent).setup()
        var reg = first.get()
        // With the default server config, the activation code field is hidden.
        assertEquals(View.GONE, reg.binding.activeCodeInput.visibility)
        reg.binding.accountInput.setText("vera")
        reg.binding.passwordInput.setText("pw")
        reg.binding.registerButton.performClick()
        // "vera" was already signed in, so registering that name is refused.
        AppTest.idleUntil { toast() == "账号已存在" }
        // The first instance is destroyed before a second one is built from the same intent.
        first.pause().stop().destroy()

        server.appConfig.getAsJsonObject("reg_config").add("active_reg_status", JsonPrimitive("1"))
        // The refreshed config must finish loading before the next RegActivity reads it.
        AppTest.await { app.helper.BusinessConfigHelper.refreshAppConfig() }
        reg = Robolectric.buildActivity(RegActivity::class.java, regIntent).setup().get()
        assertEquals(View.VISIBLE, reg.binding.activeCodeInput.visibility)
        reg.binding.accountInput.setText("walt")
        reg.binding.passwordInput.setText("pw")
        reg.binding.activeCodeInput.setText("XG2024B2")
        reg.binding.registerButton.performClick()
        // A successful registration finishes both the registration and login screens and signs the
        // new user in.
        AppTest.idleUntil { reg.isFinishing && login.isFinishing }
        assertEquals("walt", AccountManager.instance().currentUser().user_name)
    }
}
