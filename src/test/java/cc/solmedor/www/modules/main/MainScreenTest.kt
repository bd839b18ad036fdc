/*
 * Robolectric tests of MainActivity on a 960x540 dp screen against the server from
 * AppTest.startServer, with main-screen data seeded by MainEndpoints.seed. open removes the seeded
 * version and notice entries unless asked to keep them, builds the activity and waits for the
 * tabs. The tests cover tab switching and focus, the recommend page's rows and clicks, and the
 * title hiding and showing. They also cover the mine tab before and after login, the upgrade
 * dialog's download, cancel and forced cases, the notice dialog's buttons and the version
 * comparison.
 */
package cc.solmedor.www.modules.main

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import network.ApiClient
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import app.config.AppConfig
import app.mine.MineFragment
import app.notice.NoticeDialog
import app.history.sync.HistoryHelper
import app.upgrade.MainUpgradeDialog
import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.model.recommend.*
import cc.solmedor.www.model.videodetailnormal.VodInfo
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import cc.solmedor.www.modules.historycollection.HistoryCollectionActivity
import cc.solmedor.www.modules.main.vm.MainVm
import cc.solmedor.www.modules.loginregister.login.LoginActivity
import cc.solmedor.www.modules.settings.SettingsActivity
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import cc.solmedor.www.modules.webview.WebViewActivity
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import recommend.ui.RecommendFragment
import standin.MainEndpoints
import testsupport.AppTest
import testsupport.AppTest.settle
import typepage.TypeFragment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class MainScreenTest {
    private val server = AppTest.startServer()
    /**
     * Tests change the seed before calling open, so the activity built there sees their edits.
     */
    private val seed = MainEndpoints.seed(server)

    @After
    fun tearDown() = server.stop()

    private fun open(version: Boolean = false, notice: Boolean = false): MainActivity {
        // Without these entries the upgrade and notice dialogs stay away from tests that do not
        // ask for them.
        if (!version) seed.remove("version")
        if (!notice) seed.remove("notice")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.mainViewModel.navModels.value != null }
        return main
    }

    /**
     * The current tab's page is the one visible fragment that is not a dialog; single() fails if
     * there is none or more than one.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isVisible && it !is androidx.fragment.app.DialogFragment }

    /**
     * Depth-first list of a view and all its descendants.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

    /**
     * A shown TextView with exactly this text, or null.
     */
    private fun View.shown(text: String) = all().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    private fun MainActivity.press(vararg codes: Int) = AppTest.press(window.decorView, *codes)

    private fun next(main: MainActivity): Intent? = shadowOf(main).nextStartedActivity

    @Test
    fun tabsComeFromTheServerAndSwitchThePage() {
        val main = open()
        // The tabs follow the server's order; index 1 is the mine tab and index 2 a type page,
        // which the presses below rely on.
        assertEquals(listOf("推荐", "我的", "电影", "电视剧", "综艺", "动漫"), main.mainViewModel.navModels.value!!.map { it.type_name })
        assertNotNull(main.mainGridView.shown("电视剧"))
        assertTrue(page(main) is RecommendFragment && main.mainGridView.hasFocus())
        // Right moves the tab selection while focus stays on the tab grid and the page follows;
        // right then down puts focus inside the type page.
        main.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(page(main) is MineFragment && main.mainGridView.hasFocus() && main.binding.titleContainer.isShown)
        main.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue((page(main) as TypeFragment).requireView().hasFocus())
        (main.supportFragmentManager.fragments.first { it is RecommendFragment } as RecommendFragment).selectNavItem(3)
        // Selecting nav item 3 from the recommend page opens the type page with typeId 3.
        assertEquals(3, (page(main) as TypeFragment).typeId)
        main.selectTab(0)
        recommend(main)
        main.mainGridView.requestFocus()
        // Center on the tab grid passes focus into the page container.
        main.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(main.binding.pageContainer.hasFocus())
    }

    private fun recommend(main: MainActivity): RecommendFragment {
        val page = page(main) as RecommendFragment
        settle { page.binding.gridView.adapter!!.itemCount > 2 }
        return page
    }

    /**
     * The bridge adapter's row list is private, so its mAdapter field is read by reflection.
     */
    private fun rows(page: RecommendFragment): List<Any> {
        val adapter = page.binding.gridView.adapter as androidx.leanback.widget.ItemBridgeAdapter
        val rows = adapter.javaClass.getDeclaredField("mAdapter").apply { isAccessible = true }.get(adapter) as ObjectAdapter
        return (0 until rows.size()).map { rows.get(it) }
    }

    @Test
    fun recommendRowsFollowTheServerData() {
        // The added recommend advert becomes the only item of the second row's vlist.
        server.adverts.add(JsonObject().apply { addProperty("name", "第三条"); addProperty("position", "recommend"); addProperty("type", 1); addProperty("link", "/files/advert.html") })
        val rows = rows(recommend(open()))
        assertEquals(2, (rows[0] as ListRow).adapter.size())
        val line2 = rows[1] as RecommendLine2Model
        assertEquals("第三条", (line2.vlist.single() as AdvertModel).name)
        // With no watch history, the second row's history entry has vod_id 0.
        assertEquals(0, line2.historyEntity.vod_id)
        assertEquals("电影", (rows[2] as ListRow).headerItem.name)
        assertEquals(3, (rows[2] as ListRow).adapter.size())
        assertEquals(1, (rows[3] as RecommendFooterModel).line.type_id)
        // Rows 3 and 5 are footers and the last is the back-to-top row, ten rows in all.
        assertTrue(rows[5] is RecommendFooterEmptyModel && rows.last() is RecommendBackTopModel)
        assertEquals(10, rows.size)
    }

    @Test
    fun clickingAVideoOrAnAdvertOpensWhatItNames() {
        val main = open()
        val page = recommend(main)
        settle { page.view!!.shown("星河远航 独家热播") != null }
        // The label's parent is the clickable card; the advert card starts a page whose url extra
        // is the server base URL plus its link.
        page.view!!.shown("会员活动")!!.parent.let { (it as View).performClick() }
        assertEquals(server.baseUrl() + "/files/advert.html", next(main)!!.getStringExtra("url"))
        page.view!!.shown("星河远航 独家热播")!!.parent.let { (it as View).performClick() }
        assertEquals(VideoDetailActivity::class.java.name, next(main)!!.component!!.className)
        // Selecting row 2 brings its cards into view, so they are laid out before being searched.
        page.binding.gridView.selectedPosition = 2
        settle { page.view!!.shown("雾城密案") != null }
        page.view!!.shown("雾城密案")!!.parent.let { (it as View).performClick() }
        assertEquals(2, next(main)!!.getIntExtra(VideoDetailActivity.EXTRA_VOD_ID, 0))
    }

    @Test
    fun titleHidesPastTheFirstRowsAndShowsOnTheWayBack() {
        val main = open()
        val page = recommend(main)
        // Selecting row 3 hides the title, and selecting row 0 shows it again.
        page.binding.gridView.selectedPosition = 3
        settle { main.binding.titleContainer.visibility == View.GONE }
        page.binding.gridView.selectedPosition = 0
        settle { main.binding.titleContainer.visibility == View.VISIBLE }
        page.binding.gridView.requestFocus()
        // The title is hidden by hand, so the check sees the up key itself bring it back as focus
        // returns to the tab grid.
        main.binding.titleContainer.visibility = View.GONE
        main.press(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(main.mainGridView.hasFocus())
        assertEquals(View.VISIBLE, main.binding.titleContainer.visibility)
    }

    @Test
    fun mineTabFollowsTheLoginAndShowsTheLatestHistory() {
        // Four records, ids 1 to 4, saved a few milliseconds apart so each gets a later save time.
        for (id in 1..4) {
            AppTest.await { HistoryHelper.saveHistoryOffline(VodInfo(vod_id = id, vod_name = "片$id", vod_pic = ""), 0, 60_000, 60_000, VodUrlWithPlayer(code = "hd"), "第1集") }
            Thread.sleep(3)
        }
        // Registers the account through the API so the login screen can sign in with it.
        AppTest.await { ApiClient.apiService().register("viewer", "pw123456", "") }
        val main = open()
        main.selectTab(1)
        val mine = page(main).view!!
        settle { mine.shown("登录") != null && mine.shown("片2") != null } // kept on the device
        val loaded = (page(main) as MineFragment).viewModel.historyLoaded
        val offline = loaded.value
        mine.shown("登录")!!.performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, next(main)).setup().get()
        login.binding.accountInput.setText("viewer")
        login.binding.passwordInput.setText("pw123456")
        login.binding.loginButton.performClick()
        settle { mine.shown("viewer") != null && loaded.value !== offline } // reloaded from the server after the sync
        assertNull(mine.shown("登录"))
        // After login, 片1 is not shown while 片2 and 片4 are, so the oldest record drops out of the
        // shown history.
        assertNull(mine.shown("片1"))
        assertNotNull(mine.shown("片2"))
        assertNotNull(mine.shown("片4"))
        mine.shown("更多历史")!!.parent.let { (it as View).performClick() }
        assertEquals(HistoryCollectionActivity::class.java.name, next(main)!!.component!!.className)
        mine.shown("设置")!!.performClick()
        assertEquals(SettingsActivity::class.java.name, next(main)!!.component!!.className)
    }

    /**
     * Waits until the upgrade dialog is added under its class name as tag.
     */
    private fun upgradeDialog(main: MainActivity): MainUpgradeDialog {
        settle { main.supportFragmentManager.findFragmentByTag(MainUpgradeDialog::class.java.name) != null }
        return main.supportFragmentManager.findFragmentByTag(MainUpgradeDialog::class.java.name) as MainUpgradeDialog
    }

    private fun noticeDialog(main: MainActivity) = main.supportFragmentManager.findFragmentByTag(NoticeDialog::class.java.name) as NoticeDialog?

    @Test
    fun optionalUpgradeDownloadsToTheInstaller() {
        val main = open(version = true, notice = true)
        val dialog = upgradeDialog(main)
        assertEquals("v1.1.0", dialog.versionName.text.toString())
        // An optional upgrade hides the force button container.
        assertEquals(View.GONE, dialog.forceBtContainer.visibility)
        dialog.confirmBt.performClick()
        var install: Intent? = null
        // The installer intent arrives once the download ends; its content scheme means the apk is
        // handed over as a content URI.
        settle { install = next(main); install?.action == Intent.ACTION_VIEW }
        assertEquals("content", install!!.data!!.scheme)
        assertEquals("100%", dialog.progressPresent.text.toString())
        // 40 960 bytes / 1 024 = 40.0 KB for both the received and the total size.
        assertEquals("40.0KB / 40.0KB", dialog.progressSize.text.toString())
    }

    @Test
    fun backTwiceDuringADownloadCancelsItAndLeadsToTheNotice() {
        // a download that sends its first 2 KB of 40 KB and then holds
        val held = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Declares 40 960 bytes, sends 2 048, then blocks for 10 s, so progress stops at 2 048 /
        // 40 960 = 5%.
        held.createContext("/") { it.sendResponseHeaders(200, 40960); it.responseBody.apply { write(ByteArray(2048)); flush() }; Thread.sleep(10_000) }
        held.start()
        seed.getAsJsonObject("version").addProperty("url", "http://127.0.0.1:${held.address.port}/upgrade.apk")
        val main = open(version = true, notice = true)
        val dialog = upgradeDialog(main)
        dialog.confirmBt.performClick()
        settle { dialog.progressPresent.text.toString() == "5%" }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // onKey is called directly: the first back only warns with a toast, and the second cancels
        // the download.
        dialog.onKey(null, KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次取消更新", ShadowToast.getTextOfLatestToast())
        dialog.onKey(null, KeyEvent.KEYCODE_BACK, back)
        // The cancel shows the download-failed toast and then the notice, and no installer starts.
        settle { noticeDialog(main) != null && ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }
        assertNull(next(main))
        held.stop(0)
    }

    @Test
    fun forcedUpgradeHasOnlyItsButtonAndAFailedDownloadShowsTheButtonsAgain() {
        // force 1 makes the upgrade mandatory, and a path the server lacks makes its download
        // fail.
        seed.getAsJsonObject("version").apply { addProperty("force", 1); addProperty("url", "/files/none.apk") }
        val dialog = upgradeDialog(open(version = true))
        assertEquals(View.VISIBLE, dialog.forceBtContainer.visibility)
        assertEquals(View.GONE, dialog.unFocusContainer.visibility)
        dialog.onKey(null, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // In a forced upgrade, the first back warns that a second press leaves the app.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        dialog.forceBt.performClick()
        settle { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }
        assertEquals(View.VISIBLE, dialog.forceBtContainer.visibility)
        // After the failure, the force button shows again and the progress area is hidden.
        assertEquals(View.GONE, dialog.processContainer.visibility)
    }

    @Test
    fun upgradeCancelLeadsToTheNoticeWhoseConfirmOpensItsDetailPageWhileCancelAndAForceNoticeOnlyClose() {
        var main = open(version = true, notice = true)
        upgradeDialog(main).cancelBt.performClick()
        settle { noticeDialog(main) != null }
        assertNull(main.supportFragmentManager.findFragmentByTag(MainUpgradeDialog::class.java.name))
        // Keys go to the notice dialog's own window, which receives them apart from the
        // activity's.
        fun key(vararg codes: Int) = AppTest.press(noticeDialog(main)!!.requireDialog().window!!.decorView, *codes)
        val notice = noticeDialog(main)!!
        // The notice is laid out, with title and content of nonzero width, and the cancel button
        // focused first.
        assertTrue(notice.requireView().shown("系统公告")!!.width > 0 && notice.contentView.width > 0 && notice.cancelButton.isFocused)
        assertEquals(View.GONE, notice.forceButtonContainer.visibility)
        // Right moves focus from cancel to confirm, which opens the notice detail page for id 1
        // through the url extra.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER) // 确定
        settle { noticeDialog(main) == null }
        assertEquals(server.baseUrl() + "/xgtv.php/v1/notice_detail_view?id=1", next(main)!!.getStringExtra("url"))
        main = open(notice = true)
        settle { noticeDialog(main) != null }
        key(KeyEvent.KEYCODE_DPAD_CENTER) // 取消
        settle { noticeDialog(main) == null }
        assertNull(next(main))
        // content_empty 1 gives a notice with only the force button, focused, which closes it
        // without starting anything.
        seed.getAsJsonObject("notice").addProperty("content_empty", 1)
        main = open(notice = true)
        settle { noticeDialog(main) != null }
        assertTrue(noticeDialog(main)!!.unFocusContainer.visibility == View.GONE && noticeDialog(main)!!.forceButton.isFocused)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        settle { noticeDialog(main) == null }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /**
     * Waits for newVersion to be set, then runs 20 rounds of a 10 ms sleep and a settle, so any
     * notice dialog would have appeared before the check.
     */
    private fun afterTheNoticeRequest(main: MainActivity) {
        settle { main.mainViewModel.newVersion.isInitialized }
        repeat(20) { Thread.sleep(10); settle() }
    }

    @Test
    fun noNoticeOrAFailedRequestShowsNothing() {
        val main = open()
        afterTheNoticeRequest(main)
        assertNull(noticeDialog(main))
        // Nothing is expected to listen on local port 1, so the second activity's requests fail.
        AppConfig.setBaseUrl("http://127.0.0.1:1")
        val down = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        afterTheNoticeRequest(down)
        assertNull(noticeDialog(down))
        // Parts are compared as numbers: 10 > 9 makes 1.0.10 newer than 1.0.9, and 1.0 is not
        // newer than 1.0.0.
        assertTrue(MainVm.isNewer("1.0.10", "1.0.9") && !MainVm.isNewer("1.0", "1.0.0"))
    }
}
