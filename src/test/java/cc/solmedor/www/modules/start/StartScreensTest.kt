/*
 * Tests the splash screen, the start advert screen and ConfirmDialog. Main-looper time is moved
 * forward in fixed steps with idleFor so the countdown timers advance predictably. The splash
 * picks its image from a downloaded file if one exists and moves on to the advert or the main
 * screen depending on the server's adverts. Advert screens are built from a JSON "advert" extra,
 * and their controllers are kept so a test can destroy a screen before its timer fires.
 */
package cc.solmedor.www.modules.start

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.ConfirmDialog
import app.helper.DownloadHelper
import cc.solmedor.www.R
import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.splash.SplashActivity
import cc.solmedor.www.modules.webview.WebViewActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * Advances the main looper clock by the given milliseconds and runs every task that falls due
     * in that span.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun splashUntilItMovesOn(): Pair<SplashActivity, Intent> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // Polls in 100 ms steps until the splash starts its next activity, then returns that
        // intent together with the splash.
        AppTest.idleUntil { idleFor(100); next = shadowOf(splash).nextStartedActivity; next != null }
        assertTrue(splash.isFinishing)
        return splash to next!!
    }

    @Test
    fun splashShowsThePackagedImageThenTheStartAdvert() {
        val (splash, next) = splashUntilItMovesOn()
        assertEquals(View.VISIBLE, splash.binding.splashImg.visibility)
        // With no downloaded image, the splash uses the packaged placeholder drawable as its
        // background.
        assertEquals(R.drawable.img_placeholder_splash, shadowOf(splash.binding.splashImg.background).createdFromResId)
        assertEquals(StartAdvertActivity::class.java.name, next.component!!.className)
        // The advert reaches the next screen as JSON; the test server's advert has a time of 5.
        assertEquals(5, Gson().fromJson(next.getStringExtra("advert"), AdvertModel::class.java).time)
    }

    @Test
    fun splashShowsADownloadedImageAndWithoutAdvertOpensTheMainScreen() {
        // Writing a file where DownloadHelper keeps the splash image makes the splash use it, so
        // the placeholder background stays null.
        DownloadHelper.getSplashImageFile().apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2))
        // With no adverts on the server, the splash skips the advert screen.
        server.adverts.asList().clear()
        val (splash, next) = splashUntilItMovesOn()
        assertNull(splash.binding.splashImg.background)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    private fun advertScreen(time: Int): StartAdvertActivity {
        val advert = AdvertModel(id = 1, content = server.baseUrl() + "/files/advert.png", time = time, type = 1, link = server.baseUrl() + "/files/advert.html")
        val intent = Intent().putExtra("advert", Gson().toJson(advert))
        // Each controller is recorded so close() can later destroy the matching screen.
        return Robolectric.buildActivity(StartAdvertActivity::class.java, intent).setup().also { controllers.add(it) }.get()
    }

    private val controllers = mutableListOf<ActivityController<StartAdvertActivity>>()

    /** Started activities are told apart only by order: a finished screen's timer must not run on. */
    private fun close(activity: StartAdvertActivity) = controllers.first { it.get() === activity }.destroy()

    private fun countdown(activity: StartAdvertActivity) = activity.binding.countdownText.text.toString()

    @Test
    fun advertCountsDownEachSecondThenOpensTheMainScreen() {
        val activity = advertScreen(3)
        // With time 3 the countdown starts at "3" and drops by one each second.
        assertEquals("3", countdown(activity))
        idleFor(1000)
        assertEquals("2", countdown(activity))
        idleFor(1000)
        assertEquals("1", countdown(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        idleFor(1000)
        // When the third second passes, the screen starts the main screen and finishes.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // A time of 0 shows "5" instead.
        assertEquals("5", countdown(advertScreen(0)))
        // With no advert extra, the screen goes straight to the main screen.
        val bare = Robolectric.buildActivity(StartAdvertActivity::class.java).setup().get() // no advert
        assertEquals(MainActivity::class.java.name, shadowOf(bare).nextStartedActivity.component!!.className)
    }

    @Test
    fun backOrRightSkipsAndEnterOpensTheAdvert() {
        for (key in listOf(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT)) {
            val activity = advertScreen(5)
            activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // Closing each screen stops its timer, so it cannot start a late main screen that the
            // next check would read.
            close(activity)
        }
        val controller = Robolectric.buildActivity(StartAdvertActivity::class.java,
            Intent().putExtra("advert", Gson().toJson(AdvertModel(time = 3, type = 1, link = "http://127.0.0.1/a.html")))).setup()
        val activity = controller.get()
        idleFor(1000)
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        // Center on an advert with a link opens the link in WebViewActivity.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        idleFor(5000) // the countdown is stopped while the advert is open
        assertNull(shadowOf(activity).nextStartedActivity)
        controller.pause().resume()
        // After the web page returns, the countdown reads "1", and the main screen opens within
        // the next three seconds.
        assertEquals("1", countdown(activity))
        idleFor(3000)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun confirmDialogRunsTheActionOnlyFromTheConfirmButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Counts how often the confirm action ran.
        var confirmed = 0
        fun show(hideLeft: Boolean): ConfirmDialog {
            ConfirmDialog.Companion.`show$default`(ConfirmDialog.Companion, activity, "确定要退出当前登录账号吗", hideLeft, "点错了", "确定", null, { confirmed++ }, 32)
            idleFor(10)
            return activity.supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name) as ConfirmDialog
        }
        fun ConfirmDialog.key(vararg codes: Int) = AppTest.press(requireDialog().window!!.decorView, *codes)
        // A text view counts as readable when it is shown and wide enough for its whole text at
        // its current paint.
        fun TextView.readable() = isShown && width >= paint.measureText(text.toString()).toInt()
        val dialog = show(false)
        assertEquals("确定要退出当前登录账号吗", dialog.titleView.text.toString())
        assertTrue(dialog.titleView.isShown && dialog.titleView.width > 0)
        assertEquals("确定", dialog.leftButtonTextView.text.toString())
        assertEquals("点错了", dialog.rightButtonTextView.text.toString())
        // The left button, "确定", has focus when the dialog opens.
        assertTrue(dialog.leftButtonTextView.readable() && dialog.rightButtonTextView.readable() && dialog.leftButtonView.isFocused)
        dialog.key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        // Down moves focus to the right button, and center on it closes the dialog without running
        // the action.
        assertEquals(0, confirmed)
        assertFalse(dialog.isAdded)
        val second = show(false)
        second.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // Center on the initially focused confirm button runs the action once and closes the
        // dialog.
        assertEquals(1, confirmed)
        assertFalse(second.isAdded)
        val third = show(true)
        assertEquals(View.GONE, third.leftButtonView.visibility)
        // With hideLeft set, the left button is gone and focus starts on the right one.
        assertTrue(third.rightButtonView.hasFocus())
        assertNotNull(third.dialog)
    }
}
