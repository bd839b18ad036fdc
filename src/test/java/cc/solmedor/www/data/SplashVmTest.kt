/*
 * Robolectric tests of which splash SplashVm chooses and when it signals ready. With the server
 * up, the package image is chosen and the advert is kept. readyLiveData stays unset until the main
 * looper is advanced by vm.duration. With a splash file already downloaded and the server stopped,
 * the downloaded image is chosen, there is no advert, and ready still becomes true.
 */
package cc.solmedor.www.data

import android.os.Looper
import app.helper.DownloadHelper
import cc.solmedor.www.modules.splash.vm.SplashVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashVmTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun readyComesAfterTheDurationWithTheAdvertKept() {
        val vm = SplashVm()
        vm.loadSplash()
        AppTest.idleUntil { vm.advertModel != null }
        assertEquals("package_img", vm.splashLiveData.value!!.splashType)
        assertEquals(5, vm.advertModel.time)
        assertNull(vm.readyLiveData.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(vm.duration.toLong()))
        assertEquals(true, vm.readyLiveData.value)
    }

    @Test
    fun aDownloadedImageIsPickedAndADownServerStillEndsReady() {
        DownloadHelper.getSplashImageFile().apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
        server.stop()
        val vm = SplashVm()
        vm.loadSplash()
        AppTest.idleUntil {
            // Each check moves the main looper's clock forward 100 ms, so a delayed ready can fire
            // while the failed request finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            vm.readyLiveData.value == true
        }
        assertEquals(vm.remoteCacheDirName, vm.splashLiveData.value!!.splashType)
        assertNull(vm.advertModel)
    }
}
