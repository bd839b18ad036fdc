/*
 * Robolectric tests of HistoryCollectionActivity on a 960x540 dp screen against the server from
 * AppTest.startServer. Helpers read the history list from the ListHost fragment and the
 * collections from the ListPageFragment's rows, and the cards' name views give what is listed. The
 * history list's first child is the search tile, not a record. The tests cover opening the screen
 * from the main screen's mine tab, and whether history comes from the device or the server. They
 * also cover opening a record's video, deleting through a confirm dialog, collections, paging at
 * the last row, remote navigation, and sending records saved after an expired login.
 */
package cc.solmedor.www.modules.historycollection

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import network.ApiClient
import app.callbacks.ListPageFragment
import app.database.AppDatabaseHolder
import app.dialog.ConfirmDialog
import app.helper.BusinessConfigHelper
import app.history.sync.HistoryHelper
import cc.solmedor.www.R
import cc.solmedor.www.model.videodetailnormal.VodInfo
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.search.SearchActivity
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import list.ListHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import testsupport.AppTest
import testsupport.AppTest.settle
import util.ToastUtils

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class HistoryCollectionTest {
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume, so its fragments are attached
     * before the helpers read them.
     */
    private fun open() = Robolectric.buildActivity(HistoryCollectionActivity::class.java).setup().get()

    /**
     * Records are saved with section "第1集", which is why each card title reads as the video name
     * followed by " 第1集".
     */
    private fun save(id: Int, name: String, watched: Long) = AppTest.await {
        HistoryHelper.saveHistoryOffline(VodInfo(vod_id = id, vod_name = name, vod_pic = ""), 0, watched, 60_000, VodUrlWithPlayer(code = "hd"), "第1集")
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    private fun HistoryCollectionActivity.historyCards() = children(supportFragmentManager.fragments.first { it is ListHost }.requireView() as ViewGroup)

    /**
     * Children without the name view, such as the search tile, are dropped by mapNotNull.
     */
    private fun names(cards: List<View>) = cards.mapNotNull { it.findViewById<TextView>(R.id.item_video_unselect_video_name)?.text?.toString() }

    private fun HistoryCollectionActivity.collectionCards(): List<View> {
        val page = supportFragmentManager.fragments.firstOrNull { it is ListPageFragment } ?: return listOf()
        // Each child of the page is a row whose cards sit inside the leanback row_content view, so
        // the rows are flattened into one card list; with no collections page yet the list is
        // empty.
        return children(page.requireView() as ViewGroup).flatMap { children(it.requireViewById(androidx.leanback.R.id.row_content)) }
    }

    /**
     * Reads history straight from the API, without the app's choice between device store and
     * server.
     */
    private fun serverHistory() = AppTest.await { ApiClient.apiService().getHistoryList(mapOf()) }.data!!.map { it.vod_id }

    private fun localHistoryOn() {
        server.appConfig.getAsJsonObject("history_config").addProperty("type", "1")
        AppTest.await { BusinessConfigHelper.refreshAppConfig() }
    }

    /**
     * The vod id of the next started activity, or 0 if the intent lacks the extra.
     */
    private fun startedDetailId(activity: HistoryCollectionActivity) = shadowOf(activity).nextStartedActivity.getIntExtra(VideoDetailActivity.EXTRA_VOD_ID, 0)

    @Test
    fun opensFromMineTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.mainViewModel.navModels.value != null }
        main.selectTab(main.mainViewModel.navModels.value!!.indexOfFirst { it.type_id == MainActivity.MINE })
        settle { main.findViewById<View>(R.id.collection_bt) != null }
        main.requireViewById<View>(R.id.collection_bt).performClick()
        val activity = Robolectric.buildActivity(HistoryCollectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // With no history saved, the list still has the tile, and its second child is a plain text
        // view with the empty message.
        settle { activity.historyCards().isNotEmpty() }
        val tabs = children(activity.binding.navGrid)
        assertEquals(listOf("观看历史", "我的收藏"), tabs.map { it.requireViewById<TextView>(R.id.receive_title_tv).text.toString() })
        // The first tab, history, starts selected.
        assertEquals(listOf(true, false), tabs.map { it.isSelected })
        assertEquals("暂无记录", (activity.historyCards()[1] as TextView).text.toString())
    }

    @Test
    fun historyComesFromDatabaseOrServer() {
        save(1, "星河远航", 65_000)
        save(2, "雾城密案", 2_000)
        var activity = open()
        // Three children: the tile and the two records, with id 2, saved last, first.
        settle { activity.historyCards().size == 3 }
        val card = activity.historyCards()[1]
        assertEquals("雾城密案 第1集", card.requireViewById<TextView>(R.id.item_video_select_title).text.toString())
        // The subtitle is formatWatchTime of the saved 2 000 ms: 2 000 / 1 000 = 2 seconds, so
        // "观看至 00:00:02".
        assertEquals(ToastUtils.formatWatchTime(2_000), card.requireViewById<TextView>(R.id.item_video_unselect_title).text.toString())
        AppTest.signIn("amy") // the offline records are sent to the server
        AppTest.idleUntil { serverHistory().size == 2 }
        // Deleting id 1 from the device database leaves the server copy, so the logged-in list
        // still shows both records.
        AppTest.await { AppDatabaseHolder.db.historyDao().deleteById(1) }
        activity = open()
        settle { activity.historyCards().size == 3 }
        assertEquals(listOf("雾城密案 第1集", "星河远航 第1集"), names(activity.historyCards()))
        localHistoryOn() // the database answers even when logged in
        activity = open()
        // The database no longer has id 1, so only id 2 is listed.
        settle { activity.historyCards().size == 2 }
        assertEquals(listOf("雾城密案 第1集"), names(activity.historyCards()))
    }

    @Test
    fun aRecordOpensItsVideo() {
        save(7, "快乐周末大冒险", 1_000)
        val activity = open()
        settle { activity.historyCards().size == 2 }
        activity.historyCards()[1].performClick()
        assertEquals(7, startedDetailId(activity))
    }

    @Test
    fun menuAsksBeforeDeletingARecord() {
        save(1, "星河远航", 1_000)
        save(2, "雾城密案", 2_000)
        AppTest.signIn("bob")
        AppTest.idleUntil { serverHistory().size == 2 }
        localHistoryOn() // the record goes from the database too
        val activity = open()
        settle { activity.historyCards().size == 3 }
        // Focuses the first record, presses menu and returns the dialog found under its class name
        // as tag.
        fun ask(): ConfirmDialog {
            activity.historyCards()[1].requestFocus()
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
            settle()
            return activity.supportFragmentManager.findFragmentByTag(ConfirmDialog::class.java.name) as ConfirmDialog
        }
        // Chooses the button by its label, whichever side it is on.
        fun ConfirmDialog.button(text: String) = if (leftButtonTextView.text == text) leftButtonView else rightButtonView
        var dialog = ask()
        assertEquals("正在删除当前记录", dialog.titleView.text.toString())
        dialog.button("点错了").performClick()
        settle()
        // "点错了" leaves the tile and both records in place.
        assertEquals(3, activity.historyCards().size)
        dialog = ask()
        dialog.button("确定").performClick()
        settle { activity.historyCards().size == 2 }
        assertEquals(listOf("星河远航 第1集"), names(activity.historyCards()))
        // The confirmed delete reaches the server, which keeps only id 1, and the database, which
        // loses id 2.
        AppTest.idleUntil { serverHistory() == listOf(1) }
        assertNull(AppTest.await { AppDatabaseHolder.db.historyDao().getById(2) })
    }

    @Test
    fun collectionsList() {
        AppTest.signIn("cat")
        // Collects ids 4 and 9 through the API as the signed-in user.
        listOf("4", "9").forEach { id -> AppTest.await { ApiClient.apiService().collect(mutableMapOf("vod_id" to id)) } }
        val activity = open()
        // Selecting the second tab brings in the collections page.
        activity.binding.navGrid.selectedPosition = 1
        settle { activity.collectionCards().size == 2 }
        assertEquals(listOf("海底小侦探", "长街灯火"), activity.collectionCards().map { it.requireViewById<TextView>(R.id.video_name).text.toString() })
        activity.collectionCards()[1].performClick()
        // The second card is video 4, the first one collected, so the list puts the later
        // collection first.
        assertEquals(4, startedDetailId(activity))
    }

    @Test
    fun historyAndCollectionsLoadTheirNextPageAtTheLastRow() {
        // Reflection reaches the server's private video list so ids 100 to 121 can be added; each
        // of these 22 videos is then saved to history and collected.
        val videos = StandInServer::class.java.getDeclaredField("videos").apply { isAccessible = true }.get(server) as JsonArray
        AppTest.signIn("fay")
        (100 until 122).forEach { id ->
            videos.add(JsonParser.parseString("{vod_id:$id,vod_name:'片$id'}"))
            AppTest.await { ApiClient.apiService().saveHistory(mapOf("vod_id" to "$id", "vod_name" to "片$id", "watch_time" to "60000")); ApiClient.apiService().collect(mutableMapOf("vod_id" to "$id")) }
        }
        val activity = open()
        val history = (activity.supportFragmentManager.fragments.first { it is ListHost } as ListHost).binding.listGrid
        settle { history.adapter!!.itemCount == 21 } // the search tile and a page of 20
        history.selectedPosition = 20
        // Selecting position 20, the last record of the first page, loads the next page: the 2
        // remaining records make 21 + 2 = 23.
        settle { history.adapter!!.itemCount == 23 }
        activity.binding.navGrid.selectedPosition = 1
        settle { activity.supportFragmentManager.fragments.any { it is ListPageFragment } }
        val collections = (activity.supportFragmentManager.fragments.first { it is ListPageFragment } as ListPageFragment).binding.listGrid
        settle { collections.adapter!!.itemCount == 4 } // a page of 20 in rows of five
        collections.selectedPosition = 3
        // Selecting row 3, the last of four, adds a fifth row for the 22 - 20 = 2 remaining
        // collections.
        settle { collections.adapter!!.itemCount == 5 }
    }

    @Test
    fun theRemoteOpensSearchFromTheTileAndUpFromTheListReachesTheTabs() {
        val activity = open()
        settle { activity.historyCards().isNotEmpty() }
        // From the list, down then center reaches the search tile and opens search; up afterwards
        // must leave the list for the tab grid.
        AppTest.press(activity.window.decorView, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        AppTest.press(activity.window.decorView, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(activity.binding.navGrid.hasFocus())
    }

    @Test
    fun recordsWatchedAfterAnExpiredLoginAreSentAtTheNextLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.mainViewModel.navModels.value != null }
        main.selectTab(main.mainViewModel.navModels.value!!.indexOfFirst { it.type_id == MainActivity.MINE })
        settle()
        AppTest.signIn("dan")
        val loginButton = main.window.decorView.findViewById<View>(R.id.login_bt)
        settle { !loginButton.isShown }
        AppTest.await { ApiClient.apiService().logout() } // the server forgets the token, so the next call finds the login expired
        AppTest.await { HistoryHelper.list(1) }
        // The login button shows again, so the app has dropped the expired session.
        settle { loginButton.isShown }
        // This record is saved while logged out, and it is the only server history once the next
        // user signs in.
        save(3, "归途如虹", 3_000)
        AppTest.signIn("eve")
        assertEquals(listOf(3), serverHistory())
    }
}
