package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.splash.SplashActivity
import cc.solmedor.www.modules.start.StartAdvertActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTest
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would: the manifest's application and launcher activity, the stand-in
 * server on loopback, the main looper moving on by itself. Prints each screen it reaches and saves a
 * picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AppStart {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    private fun runApp(): List<String> {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screens = mutableListOf<String>()
        var activity: Activity? = null
        var mainSince = 0
        while (mainSince < 20 && screens.size < 10) {
            if (activity == null || shadowOf(activity).peekNextStartedActivity() != null) {
                if (activity != null) intent = shadowOf(activity).nextStartedActivity
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                screens.add(type.simpleName)
                idle(1000)
                save(activity!!, screens.size)
            }
            idle(100)
            if (activity is MainActivity) mainSince++
        }
        return screens
    }

    private fun idle(millis: Long) {
        for (i in 0 until millis / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun save(activity: Activity, number: Int) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens", "$number-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $number: ${activity.javaClass.simpleName} -> ${file.path}")
    }

    @Test
    fun start() {
        val screens = runApp()
        assertEquals(listOf(SplashActivity::class.java.simpleName, StartAdvertActivity::class.java.simpleName, MainActivity::class.java.simpleName), screens)
        assertTrue(File("target/screens/3-MainActivity.png").length() > 0)
    }

    @Test
    fun withoutAnAdvertTheSplashOpensTheMainScreen() {
        server.adverts.asList().clear()
        assertEquals(listOf(SplashActivity::class.java.simpleName, MainActivity::class.java.simpleName), runApp())
    }
}
