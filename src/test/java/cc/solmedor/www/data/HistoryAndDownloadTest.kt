/*
 * Robolectric tests of watch history and downloads against the server from AppTest.startServer,
 * which is stopped after each test. History saved with saveHistoryOffline is kept and listed on
 * the device while logged out. Once signed in, listing goes to the server, unless the app config's
 * history_config type is "1". The app config also decides whether the splash image is downloaded
 * or deleted. The upgrade download is followed through a DownloadListener recorder for progress,
 * success, failure and cancellation.
 */
package cc.solmedor.www.data

import app.helper.BusinessConfigHelper
import app.helper.DownloadHelper
import app.history.sync.HistoryHelper
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VodInfo
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import com.google.gson.JsonPrimitive
import download.DownloadListener
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class HistoryAndDownloadTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * A player with two sections at indices 0 and 1; saves point at its second section by default,
     * which the resume lookups below expect back as section index 1.
     */
    private val hd = VodUrlWithPlayer(code = "hd", index = 1, source = listOf(section("第1集", 0), section("第2集", 1)))

    private fun section(name: String, index: Int) = SectionSource().also { it.name = name; it.index = index }

    /**
     * Every save uses player index 1 and a 60 000 ms duration; only the id, name, watched time and
     * section change.
     */
    private fun save(id: Int, name: String, watched: Long, section: String = "第2集") = AppTest.await {
        HistoryHelper.saveHistoryOffline(VodInfo(vod_id = id, vod_name = name, vod_pic = "p$id"), 1, watched, 60_000, hd, section)
    }

    @Test
    fun historyIsKeptLocallyWhenLoggedOut() {
        save(1, "星河远航", 1_000)
        save(2, "雾城密案", 2_000)
        // Saving id 1 again replaces its record: the list below holds ids 1 and 2 once each, with
        // id 1 first and a watch time of 3 000.
        save(1, "星河远航", 3_000)
        save(4, "", 3_000) // no name: not saved
        val all = AppTest.await { HistoryHelper.list(1) }
        assertEquals(listOf(1, 2), all.data!!.map { it.vod_id })
        assertEquals(3_000, all.data!![0].watch_time)
        // With a limit of 1, only id 1 comes back, the record saved last.
        assertEquals(listOf(1), AppTest.await { HistoryHelper.listWithLimit(1) }.data!!.map { it.vod_id })

        // The record's player code "hd" is at index 1 of this player list and its section "第2集" at
        // index 1, and its 3 000 ms watch time becomes the seek point; id 9 has no history, so its
        // seek time is 0.
        val last = AppTest.await { HistoryHelper.initLastHistoryInfo(listOf(VodUrlWithPlayer(code = "sd"), hd), null, 1) }
        assertEquals(1, last.selectPlayerIndex)
        assertEquals(1, last.selectSectionIndex)
        assertEquals(3_000, last.historySeekTime)
        assertEquals(0, AppTest.await { HistoryHelper.initLastHistoryInfo(listOf(hd), null, 9) }.historySeekTime)

        AppTest.await { HistoryHelper.removeById(1) }
        assertEquals(listOf(2), AppTest.await { HistoryHelper.list(1) }.data!!.map { it.vod_id })
    }

    @Test
    fun historyGoesThroughTheServerWhenLoggedInUnlessKeptLocally() {
        AppTest.signIn("frank")
        // When a server record is passed in, its section name "第1集" maps to section index 0 and
        // its 7 000 ms watch time becomes the seek point.
        val server = HistoryEntity(vod_id = 5, video_section_name = "第1集", video_section_index = 0, watch_time = 7_000, player_code = "hd")
        val last = AppTest.await { HistoryHelper.initLastHistoryInfo(listOf(hd), server, 5) }
        assertEquals(0, last.selectSectionIndex)
        assertEquals(7_000, last.historySeekTime)

        save(2, "雾城密案", 2_000) // local only; the server does not list it
        assertTrue(AppTest.await { HistoryHelper.list(1) }.data!!.isEmpty())

        // Setting history_config type to "1" and refreshing the config makes the logged-in list
        // read the device store, so the record saved while signed in appears.
        this.server.appConfig.getAsJsonObject("history_config").add("type", JsonPrimitive("1"))
        AppTest.await { BusinessConfigHelper.refreshAppConfig() }
        assertTrue(BusinessConfigHelper.isHistoryEnabled())
        assertEquals(listOf(2), AppTest.await { HistoryHelper.list(1) }.data!!.map { it.vod_id })
    }

    @Test
    fun appConfigDownloadsOrDeletesTheSplashImage() {
        AppTest.await { BusinessConfigHelper.refreshAppConfig() }
        val splash = DownloadHelper.getSplashImageFile()
        // The image arrives after refreshAppConfig returns, so the test waits for the file before
        // comparing its bytes with the served resource.
        AppTest.idleUntil { splash.exists() }
        assertArrayEquals(StandInServer::class.java.getResourceAsStream("/standin/files/splash.png")!!.readBytes(), splash.readBytes())
        assertFalse(BusinessConfigHelper.isHistoryEnabled())

        // An empty splash_img makes the next refresh remove the cached file.
        server.appConfig.getAsJsonObject("img_config").add("splash_img", JsonPrimitive(""))
        AppTest.await { BusinessConfigHelper.refreshAppConfig() }
        assertFalse(splash.exists())
    }

    /**
     * Records the listener callbacks. With cancelOnProgress set, every progress callback cancels
     * through the client received in onStart, so the download ends in onFailure. Additions to
     * percents are synchronized on the list itself.
     */
    private class Recorder(val cancelOnProgress: Boolean = false) : DownloadListener {
        var client: OkHttpClient? = null
        val percents = mutableListOf<Int>()
        var succeeded = false
        var failed = false

        override fun onStart(client: OkHttpClient) {
            this.client = client
        }

        override fun onProgress(bytesRead: Long, contentLength: Long, done: Int) {
            synchronized(percents) { percents.add(done) }
            if (cancelOnProgress) DownloadHelper.cancelDownload(client)
        }

        override fun onSuccess() {
            succeeded = true
        }

        override fun onFailure() {
            failed = true
        }
    }

    @Test
    fun upgradeDownloadReportsProgressAndEndsInSuccessOrFailure() {
        val ok = Recorder()
        AppTest.await { DownloadHelper.downloadUpgrade(server.baseUrl() + "/files/upgrade.apk", ok) }
        assertTrue(ok.succeeded)
        // The last reported percentage is 100, and the saved file is the 40 960 bytes (40 KB) the
        // server sends for upgrade.apk.
        assertEquals(100, ok.percents.last())
        assertEquals(40_960, DownloadHelper.getUpgradeApkFile().length())

        val missing = Recorder()
        // A path the server does not have ends in onFailure without onSuccess.
        AppTest.await { DownloadHelper.downloadUpgrade(server.baseUrl() + "/files/none.apk", missing) }
        assertTrue(missing.failed)
        assertFalse(missing.succeeded)

        // The earlier apk is deleted first, so the final check shows that a cancelled download
        // leaves no file behind.
        DownloadHelper.getUpgradeApkFile().delete()
        val cancelled = Recorder(cancelOnProgress = true)
        AppTest.await { DownloadHelper.downloadUpgrade(server.baseUrl() + "/files/upgrade.apk", cancelled) }
        assertTrue(cancelled.failed)
        assertFalse(DownloadHelper.getUpgradeApkFile().exists())
    }
}
