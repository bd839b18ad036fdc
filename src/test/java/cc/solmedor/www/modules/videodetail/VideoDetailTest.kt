/*
 * End-to-end Robolectric tests of VideoDetailActivity on a 960x540 dp screen, run against a local
 * test server that each test instance starts and that tearDown stops. A test launches the activity
 * with a vod id extra and waits with settle until view-model state or visible text shows the
 * expected outcome. It then drives the screen by clicking views found by their visible label or by
 * dispatching key events. Playback is checked through the AliPlayer held by the view model: the
 * end of its data source URI tells which source and section is loaded, and its state tells whether
 * it started, paused or stopped. Text is gathered by walking the shown view tree, so hidden views
 * never match.
 */
package cc.solmedor.www.modules.videodetail

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import network.ApiClient
import app.history.sync.HistoryHelper
import app.videodetail.ui.PlayerListDialog
import cc.solmedor.www.R
import cc.solmedor.www.modules.loginregister.login.LoginActivity
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sections.SectionListFragment
import testsupport.AppTest
import testsupport.AppTest.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class VideoDetailTest {
    private val server = AppTest.startServer()

    /**
     * This pairs with the server field initializer, so the server each test starts is stopped
     * after it.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs the activity through create, start and resume. The controller is returned so a
     * test can drive the later lifecycle steps itself, as the history test does.
     */
    private fun start(id: Int) = Robolectric.buildActivity(VideoDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java).putExtra(VideoDetailActivity.EXTRA_VOD_ID, id)).setup()

    /**
     * open waits for detailLoaded. The first and history tests call start instead because they
     * wait on their own conditions, and the first also needs a load that fails.
     */
    private fun open(id: Int) = start(id).get().also { a -> settle { a.vm.detailLoaded.value == true } }

    /**
     * The !! makes any access fail with NullPointerException if the view model has not created a
     * player.
     */
    private val VideoDetailActivity.player: AliPlayer get() = vm.player!!

    /**
     * Waits until the loaded URI ends with part and the player has started. ms is handed to settle
     * and defaults to 50. Matching on the URI's end keeps "v=4&e=1" from matching "v=4&e=11".
     */
    private fun VideoDetailActivity.playing(part: String, ms: Long = 50) = settle(ms) { player.dataSource?.uri?.endsWith(part) == true && player.state == IPlayer.started }

    /**
     * Depth-first and in child order. isShown also accounts for hidden ancestors, so a hidden or
     * null view adds nothing, and neither does anything beneath it.
     */
    private fun texts(view: View?): List<TextView> = when {
        view == null || !view.isShown -> listOf()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Finds the first shown TextView with exactly this text; first throws NoSuchElementException
     * when none matches.
     */
    private fun View.label(text: String) = texts(this).first { it.text.toString() == text }

    private fun VideoDetailActivity.words() = texts(window.decorView).map { it.text.toString() }

    /**
     * The lookup is two-level because panel ids such as error_panel and loading_panel occur in
     * several widgets; the outer id picks which widget.
     */
    private fun VideoDetailActivity.panel(widget: Int, panel: Int) = findViewById<View>(widget).findViewById<View>(panel)

    /**
     * Waits until the label is shown before clicking it, then settles so the click's effects run
     * before the caller asserts.
     */
    private fun VideoDetailActivity.choose(label: String) = settle { texts(window.decorView).any { it.text == label } }.also {
        window.decorView.label(label).performClick()
        settle()
    }

    /**
     * The dialog is found by the fragment tag equal to its class name, and the method waits until
     * that fragment's view is laid out so its rows can be searched. The cast fails if the dialog
     * never appears.
     */
    private fun VideoDetailActivity.sourceDialog(): PlayerListDialog {
        findViewById<View>(R.id.right_action_player).performClick()
        settle { supportFragmentManager.findFragmentByTag(PlayerListDialog::class.java.name)?.view?.isLaidOut == true }
        return supportFragmentManager.findFragmentByTag(PlayerListDialog::class.java.name) as PlayerListDialog
    }

    /**
     * Both ACTION_DOWN and ACTION_UP are sent, so handlers acting on either edge of the key press
     * run.
     */
    private fun VideoDetailActivity.key(code: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        settle()
    }

    @Test
    fun opensWithTitleActionsSectionsAndRecommendsAndAFailedLoadShowsTheErrorView() {
        val a = start(4).get()
        // The condition waits both for the recommend list in the view model and for the first
        // section's label to be drawn.
        settle { a.vm.recommendList.value != null && "第01集" in a.words() }
        assertTrue(a.words().containsAll(listOf("长街灯火", "全屏", "收藏", "高清线路", "01-10", "11-20", "选集", "第03集")))
        // Moving the detail rows' selection to index 2 brings the recommend row on screen, so its
        // titles become visible text.
        a.findViewById<androidx.leanback.widget.VerticalGridView>(R.id.detail_rows).selectedPosition = 2
        settle { a.words().containsAll(listOf("相关推荐", "山海之间", "小巷人家的春天")) }
        assertEquals(View.GONE, a.panel(R.id.detail_loading, R.id.loading_panel).visibility)
        assertTrue(a.findViewById<View>(R.id.right_action_full_screen).isFocused)
        // After the hit counter reaches 1, an extra 500 ms wait confirms that opening the page
        // counts exactly one hit, not more.
        settle(500) { hitsOf(4) == 1L }
        settle(500)
        assertEquals(1L, hitsOf(4))

        // Id 999 makes the detail load fail, which shows the error panel.
        val failed = start(999).get()
        settle { failed.panel(R.id.detail_error, R.id.error_panel).isShown }
        // The primary button retries, so the loading panel is visible straight away and the error
        // comes back once the retry fails.
        failed.panel(R.id.detail_error, R.id.primary_button).performClick()
        assertEquals(View.VISIBLE, failed.panel(R.id.detail_loading, R.id.loading_panel).visibility)
        settle { failed.panel(R.id.detail_error, R.id.error_panel).isShown }
        // The secondary button finishes the activity.
        failed.panel(R.id.detail_error, R.id.secondary_button).performClick()
        assertTrue(failed.isFinishing)
    }

    /**
     * Reads vod_hits directly from the test server's detail response, under data.vod_info,
     * bypassing the app's own client.
     */
    private fun hitsOf(id: Int): Long = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("${server.baseUrl()}/xgtv.php/v1/video_detail?id=$id").build())
        .execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject }
        .getAsJsonObject("data").getAsJsonObject("vod_info").get("vod_hits").asLong

    @Test
    fun sectionsAndGroupsChangeWhatPlaysAndASourceWithoutTheSectionFallsBackToTheFirst() {
        val a = open(4)
        a.playing("v=4&e=1")
        // The playing section is also marked as selected in the detail rows.
        assertTrue(a.findViewById<View>(R.id.detail_rows).label("第01集").isSelected)
        a.choose("第03集")
        a.playing("v=4&e=3")
        assertTrue(a.findViewById<View>(R.id.detail_rows).label("第03集").isSelected)
        // Choosing the 11-20 group replaces the section labels with that range.
        a.choose("11-20")
        settle { "第11集" in a.words() }
        assertTrue(a.findViewById<View>(R.id.detail_rows).label("11-20").isSelected)
        a.choose("第13集")
        a.playing("v=4&e=13")
        (a.sourceDialog().view!!.label("标清线路").parent as View).performClick()
        // The standard source has no thirteenth section, so playback falls back to section index 0
        // (e=1) and the 01-10 group tab is no longer shown.
        a.playing("v=4&e=1")
        assertEquals(0, a.vm.state.sectionIndex)
        assertEquals("标清线路", a.findViewById<TextView>(R.id.right_action_player_name).text)
        assertFalse("01-10" in a.words())
        val blank = open(7) // its first source has no sections: nothing plays until another is chosen
        (blank.sourceDialog().view!!.label("高清线路").parent as View).performClick()
        blank.playing("v=7&e=1")
        (blank.sourceDialog().view!!.label("备用线路").parent as View).performClick()
        settle { blank.player.state == IPlayer.stopped }
    }

    @Test
    fun theLastPlaceComesBackFromLocalHistoryOrTheServer() {
        // The first pass runs as a guest and the second signed in, so the saved place is read from
        // local history in one and from the server in the other.
        for (user in listOf<String?>(null, "resumer")) {
            user?.let { AppTest.signIn(it) }
            val section = if (user == null) "第02集" else "第03集"
            val controller = start(4)
            val a = controller.get()
            settle { a.vm.detailLoaded.value == true }
            a.choose(section)
            // section[2] is the digit after the leading character and the zero: "第02集" gives "e=2"
            // and "第03集" gives "e=3".
            a.playing("e=" + section[2])
            settle(1000) { a.player.currentPosition >= 30_000 }
            // The full lifecycle is driven to destroy, so by the next check the activity has
            // recorded the section, its 30-second position and the "hd" player code in history.
            controller.pause().stop().destroy()
            settle(200) { AppTest.await { HistoryHelper.list(1) }.data!!.any { it.video_section_name == section } }
            val saved = AppTest.await { HistoryHelper.list(1) }.data!!.first { it.video_section_name == section }
            assertEquals(30_000L to "hd", saved.watch_time to saved.player_code)

            // Reopening the same video resumes at the saved position or later and selects the
            // saved section.
            val again = open(4)
            again.playing("e=" + section[2])
            settle { again.player.currentPosition >= 30_000 }
            assertTrue(again.findViewById<View>(R.id.detail_rows).label(section).isSelected)
            again.finish()
        }
    }

    @Test
    fun sectionsPlayDirectlyOrThroughTheParseApisWithTheirHeadersAndTheLastOneLoops() {
        val a = open(1)
        a.playing("v=1&e=1")
        // This source plays directly with an empty user agent, and this section loops.
        assertTrue(a.player.isLoop)
        assertEquals("", a.player.config.mUserAgent)
        (a.sourceDialog().view!!.label("解析线路").parent as View).performClick()
        // The parse source gets its URI, user agent, headers and an external subtitle from the
        // parse result; the third parse API (index 2) is the one that succeeded.
        a.playing("parsed=1")
        assertEquals("XgParsed/1.0", a.player.config.mUserAgent)
        assertEquals(listOf("X-Parsed: 1"), a.player.config.customHeaders.toList())
        assertTrue(a.player.extSubtitles.last().endsWith("/files/clip.vtt"))
        assertEquals(2, a.vm.state.parseResult.lastParseApiIndex)
        // Any open source dialog is dismissed before the test chooses sections on the detail
        // screen again.
        a.supportFragmentManager.fragments.filterIsInstance<PlayerListDialog>().forEach { it.dismiss() }
        a.choose("花絮")
        a.playing("v=1&e=2")
        // A direct section carries its own user agent and header, which replace the parsed ones.
        assertEquals("XgPlayer/1.0" to listOf("X-Source: jx"), a.player.config.mUserAgent to a.player.config.customHeaders.toList())
        a.choose("彩蛋")
        a.playing("parsed=1")
        assertTrue(a.player.isLoop)

        val series = open(6)
        series.playing("v=6&e=1")
        // On video 6 the first section does not loop. The test plays ten minutes of it and checks
        // progress of 50 (600,000 of about 1,200,000 ms), then sees playback move on to e=2, the
        // last section, which loops.
        assertFalse(series.player.isLoop)
        settle(60_000) { series.player.currentPosition >= 600_000 }
        assertEquals(50, series.findViewById<android.widget.ProgressBar>(R.id.progress_bar).progress)
        series.playing("v=6&e=2", 60_000)
        assertTrue(series.player.isLoop)
    }

    @Test
    fun loginAndMembershipRulesHoldAndATrialStopsAtItsEnd() {
        // Video 5 needs login: the permission panel shows a login action, clicking it starts
        // LoginActivity, and the player never gets a data source.
        val loginOnly = open(5)
        settle { loginOnly.panel(R.id.column_no_permission, R.id.message_panel).isShown }
        assertTrue(loginOnly.words().containsAll(listOf("登录账号观看视频", "去登录")))
        loginOnly.panel(R.id.column_no_permission, R.id.action_button).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(loginOnly).nextStartedActivity.component!!.className)
        assertNull(loginOnly.player.dataSource)

        // Video 3 plays as a trial that stops by itself; afterwards the membership message shows
        // and the view model state is locked.
        val trial = open(3)
        trial.playing("v=3&e=1")
        settle(1000) { trial.player.state == IPlayer.stopped }
        assertTrue("试看已结束，开通会员观看视频" in trial.words())
        assertTrue(trial.vm.state.locked)

        AppTest.signIn("payer")
        // A signed-in user without membership sees the membership prompt, and choosing a section
        // still loads nothing.
        val members = open(2)
        settle { "开通会员观看视频" in members.words() }
        assertTrue("去开通" in members.words())
        members.choose("正片")
        settle(500)
        assertNull(members.player.dataSource)
        // Once the server marks the user as paid, a freshly opened screen plays.
        server.markPaid("payer")
        open(2).playing("v=2&e=1")

    }

    @Test
    fun collectNeedsLoginTogglesThroughTheServerAndAFailureLeavesTheButton() {
        // A guest pressing collect is sent to login.
        val guest = open(1)
        guest.findViewById<View>(R.id.right_action_collect).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        AppTest.signIn("collector")
        val a = open(1)
        val text = a.findViewById<TextView>(R.id.right_action_collect_text)
        a.findViewById<View>(R.id.right_action_collect).performClick()
        settle { text.text == "已收藏" }
        // The server's detail response confirms the collect state, not only the button text.
        assertEquals(1, AppTest.await { ApiClient.apiService().getVideoDetail(mapOf("id" to "1")) }.data!!.is_collect)
        a.findViewById<View>(R.id.right_action_collect).performClick()
        settle { text.text == "收藏" }
        // After logout the toggle request fails, so a toast reports it and the button keeps its
        // previous text.
        AppTest.await { ApiClient.apiService().logout() }
        a.findViewById<View>(R.id.right_action_collect).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "收藏失败" }
        assertEquals("收藏", text.text)
    }

    @Test
    fun theSourceListShowsTwoColumnsFocusesThePlayingOneAndGivesFocusBack() {
        val a = open(4)
        val dialog = a.sourceDialog()
        val hd = dialog.playerListContainer.getChildAt(0)
        val sd = dialog.playerListContainer.getChildAt(1)
        assertTrue(hd.hasFocus())
        // The two sources sit side by side: they share the same top and the second lies further
        // right.
        assertEquals(hd.top to true, sd.top to (sd.left > hd.left))
        // Moving right and pressing center selects the standard source, and focus stays on the row
        // now playing.
        AppTest.press(dialog.requireDialog().window!!.decorView, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        settle { "标清线路" == a.findViewById<TextView>(R.id.right_action_player_name).text }
        a.playing("v=4&e=1")
        settle { dialog.playerListContainer.findFocus()?.let { texts(it)[0].text } == "标清线路" }
        dialog.dismiss()
        settle()
        // Dismissing the dialog returns focus to the full-screen button.
        assertTrue(a.findViewById<View>(R.id.right_action_full_screen).isFocused)
        val again = a.sourceDialog() // opens on the playing source, which keeps its mark when left
        assertTrue(again.playerListContainer.getChildAt(1).hasFocus())
        AppTest.press(again.requireDialog().window!!.decorView, KeyEvent.KEYCODE_DPAD_LEFT)
        // The playing row keeps a paint shader on its text even after focus moves left off it.
        assertNotNull(texts(again.playerListContainer.getChildAt(1))[0].paint.shader)
    }

    @Test
    fun fullScreenShowsTheBarsAndPanelsWhoseSourcesPageFollowsTheChosenSourceAndBackReturns() {
        val a = open(9)
        a.playing("v=9&e=1")
        a.findViewById<View>(R.id.right_action_full_screen).performClick()
        // Full screen hides the detail content and shows the combined title and the 20-minute
        // duration.
        assertFalse(a.findViewById<View>(R.id.detail_content).isShown)
        assertTrue(a.words().containsAll(listOf("海底小侦探 第01集", "00:20:00")))
        assertTrue(a.panel(R.id.full_process_bar, R.id.controls_panel).isShown)
        // The process bar's controls hide on their own after a short while.
        settle(1000) { !a.panel(R.id.full_process_bar, R.id.controls_panel).isShown }
        // Center pauses playback and brings the controls back.
        a.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(IPlayer.paused, a.player.state)
        assertTrue(a.panel(R.id.full_process_bar, R.id.controls_panel).isShown)
        // Down opens the bottom panels, whose tabs are then focused directly before choosing an
        // item.
        a.key(KeyEvent.KEYCODE_DPAD_DOWN)
        settle { "高清线路" in a.words() }
        a.findViewById<View>(R.id.full_tab_rates).requestFocus()
        a.choose("1.5X")
        assertEquals(1.5f, a.player.speed)
        a.findViewById<View>(R.id.full_tab_sections).requestFocus()
        a.choose("第02集")
        // Video 9's second section fails to play and shows the full-screen error panel.
        settle { a.panel(R.id.full_error, R.id.error_panel).isShown }
        // The first back leaves the error, and the second leaves full screen. The error then shows
        // in the inline column, and focus returns to the full-screen button.
        a.key(KeyEvent.KEYCODE_BACK)
        a.key(KeyEvent.KEYCODE_BACK)
        assertTrue(a.findViewById<View>(R.id.detail_content).isShown)
        assertTrue(a.panel(R.id.column_error, R.id.error_panel).isShown)
        assertTrue(a.findViewById<View>(R.id.right_action_full_screen).isFocused)

        val locked = open(8)
        locked.findViewById<View>(R.id.right_action_full_screen).performClick()
        // A locked video shows the membership message in full screen as well.
        assertTrue("开通会员观看视频" in locked.words())

        val twoSources = open(4)
        twoSources.findViewById<View>(R.id.right_action_full_screen).performClick()
        twoSources.key(KeyEvent.KEYCODE_DPAD_CENTER)
        twoSources.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Choosing the second source in the full-screen panel moves the section grid's selection
        // to position 1.
        twoSources.choose("标清线路")
        settle { twoSources.supportFragmentManager.fragments.filterIsInstance<SectionListFragment>().single().binding.grid.selectedPosition == 1 }
    }
}
