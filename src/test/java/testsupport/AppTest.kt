package testsupport

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.config.AppConfig
import app.helper.BusinessConfigHelper
import cc.solmedor.www.model.common.AppConfigModel
import cc.solmedor.www.modules.loginregister.reg.vm.RegVm
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import standin.StandInServer
import util.ToastUtils
import java.time.Duration

/** Shared steps of the tests: the stand-in server, waiting on the main looper, a signed-in user. */
object AppTest {
    fun startServer(): StandInServer {
        // the app config lives as long as the process: each test starts from the default one
        BusinessConfigHelper::class.java.getDeclaredField("appConfig").apply { isAccessible = true }.set(null, AppConfigModel())
        // so is the loading dialog: one a previous test left open belongs to a window that is gone
        ToastUtils::class.java.getDeclaredField("loading").apply { isAccessible = true }.set(null, null)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false) // a TV has no touch mode
        return StandInServer.start().also { AppConfig.setBaseUrl(it.baseUrl()) }
    }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting")
            Thread.sleep(5)
        }
    }

    /** Runs the main looper, moving its clock by [ms] each round, until the condition holds. */
    fun settle(ms: Long = 50, condition: () -> Boolean = { true }) = idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        condition()
    }

    private val directions = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
        KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)

    /** Keys as the remote gives them to a window: focus moves when nobody took the key. */
    fun press(window: View, vararg codes: Int) = codes.forEach { code ->
        if (!window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))) directions[code]?.let { window.findFocus()?.focusSearch(it)?.requestFocus(it) }
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        settle()
    }

    /** Runs a suspend call off the main thread while the main looper keeps running. */
    @OptIn(DelicateCoroutinesApi::class)
    fun <T> await(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** Registers the account through the register screen's view model, which logs it in. */
    fun signIn(name: String, password: String = "pw123456") {
        val vm = RegVm()
        var done = false
        vm.loadingEvents().dismissLoading().observeForever { done = true }
        vm.register(name, password, "")
        // loading is dismissed once the login and its sync have run
        idleUntil { done }
    }
}
