/*
 * Robolectric tests drive SearchActivity on a 960x540dp screen against a test server, reading its
 * vertical search grid as two rows. Row 0 holds the on-screen keyboard, and row 1 holds either the
 * hot-word and history lists or the result list. The helpers find rows through the grid's layout
 * manager, collect the TextViews inside a row recursively, and type by clicking keys found by
 * their label. Because results arrive asynchronously, every step is followed by settle, which
 * waits until the row content matches. The server is stopped after each test.
 */
package cc.solmedor.www.modules.search

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import cc.solmedor.www.R
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppTest
import testsupport.AppTest.settle

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class SearchActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * tearDown stops it.
     */
    private val server = AppTest.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs the activity through create, start and resume; settle then waits until the
     * second row is laid out, because every test reads it right after opening.
     */
    private fun open() = Robolectric.buildActivity(SearchActivity::class.java).setup().get().also { settle { it.row(1) != null } }

    /**
     * findViewByPosition returns null for a position that is not laid out, so callers treat null
     * as meaning the row is not there yet.
     */
    private fun SearchActivity.row(position: Int): View? = binding.searchGrid.layoutManager!!.findViewByPosition(position)

    /**
     * This is a depth-first walk that keeps child order. A null view or any non-text leaf yields
     * an empty list, so texts(null) is empty rather than an error.
     */
    private fun texts(view: View?): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Returns null when the row is null or has no view with that id, for example when results
     * replace the hot-word list.
     */
    private fun list(row: View?, id: Int) = row?.findViewById<HorizontalGridView>(id)

    private fun words(row: View?, id: Int) = texts(list(row, id)).map { it.text.toString() }

    /**
     * Only the currently attached children of the result grid are read, so this lists the names of
     * laid-out cards, not the adapter's whole data. It returns null while row 1 has no result
     * list.
     */
    private fun SearchActivity.results() = list(row(1), R.id.search_content_list)?.let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.video_name).text.toString() }
    }

    /**
     * first throws if no key carries exactly that label, so a misspelled key fails the test at
     * once.
     */
    private fun SearchActivity.type(vararg keys: String) = keys.forEach { key -> texts(row(0)).first { it.text == key }.performClick() }

    private fun SearchActivity.focused() = window.decorView.findFocus()

    private fun SearchActivity.keyword() = findViewById<TextView>(R.id.search_keyword).text.toString()

    /**
     * Keys go to the decor view, so they travel the normal dispatch path through the window's view
     * hierarchy.
     */
    private fun SearchActivity.press(code: Int) = AppTest.press(window.decorView, code)

    @Test
    fun opensFromTheMainScreenWithTheKeyboardFirst() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking the real search button and building SearchActivity from the intent it started
        // checks the actual launch path.
        main.findViewById<View>(R.id.search_bt).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        settle { words(search.row(1), R.id.search_hot_list).isNotEmpty() }
        assertNotNull(search.row(0)!!.findViewById(R.id.search_keys))
        assertEquals(listOf("星河远航", "少年剑仙传", "海底小侦探", "长街灯火"), words(search.row(1), R.id.search_hot_list))
        // No user is signed in here, so the history block stays hidden.
        assertEquals(View.GONE, search.row(1)!!.findViewById<View>(R.id.search_history).visibility)
        assertEquals("A", (search.focused() as TextView).text)
    }

    @Test
    fun typingSearchesAndClearingBringsTheHotWordsBack() {
        val search = open()
        search.type("X", "H")
        // Typing "X" then "H" narrows the results to a single title.
        settle { search.results() == listOf("星河远航") }
        assertEquals("XH", search.keyword())
        // Deleting the last character leaves "X", which matches two titles.
        search.type("删除")
        settle { search.results() == listOf("星河远航", "小巷人家的春天") }
        search.type("Q")
        // "XQ" matches nothing, so the outer grid keeps only the keyboard row and the result row
        // disappears.
        settle { search.binding.searchGrid.adapter!!.itemCount == 1 }
        assertEquals("XQ", search.keyword())
        search.type("删除")
        settle { search.results()?.size == 2 }
        search.type("清空")
        // Clearing empties the keyword and brings the hot-word list back into row 1.
        settle { list(search.row(1), R.id.search_hot_list) != null }
        assertEquals("", search.keyword())
        // logged out, no search is kept
        assertEquals(View.GONE, search.row(1)!!.findViewById<View>(R.id.search_history).visibility)
    }

    @Test
    fun hotWordsAndHistorySearchAndASearchIsInTheHistoryNextTime() {
        // The user signs in first, because the next assertions need searches to be stored in the
        // history.
        AppTest.signIn("searcher")
        var search = open()
        settle { words(search.row(1), R.id.search_hot_list).isNotEmpty() }
        texts(list(search.row(1), R.id.search_hot_list)).first { it.text == "海底小侦探" }.performClick()
        settle { search.results() == listOf("海底小侦探") }
        assertEquals("海底小侦探", search.keyword())
        // The activity is finished and reopened to show that the history outlives the screen.
        search.finish()

        search = open()
        settle { words(search.row(1), R.id.search_history_list) == listOf("海底小侦探") }
        search.type("S", "H")
        settle { search.results() == listOf("山海之间") }
        search.type("清空")
        // The newest search, "SH", is listed before the older one.
        settle { words(search.row(1), R.id.search_history_list) == listOf("SH", "海底小侦探") }
        // Clicking a history entry runs that search again.
        texts(list(search.row(1), R.id.search_history_list)).first { it.text == "SH" }.performClick()
        settle { search.results() == listOf("山海之间") }
    }

    @Test
    fun clickingAResultOpensItsDetail() {
        val search = open()
        search.type("H", "D")
        settle { search.results() == listOf("海底小侦探") }
        list(search.row(1), R.id.search_content_list)!!.getChildAt(0).performClick()
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        // The vod id comes from the test server's data for the clicked title.
        assertEquals(9, intent.getIntExtra(VideoDetailActivity.EXTRA_VOD_ID, 0))
    }

    @Test
    fun downFromTheKeyboardReachesTheRowBelowAndScrollToTopComesBack() {
        val search = open()
        settle { words(search.row(1), R.id.search_hot_list).isNotEmpty() }
        // down inside the keyboard stays in it, left past its edge fails nothing; down from its last line goes to the first hot word
        texts(search.row(0)).first { it.text == "A" }.requestFocus()
        search.press(KeyEvent.KEYCODE_DPAD_DOWN)
        search.press(KeyEvent.KEYCODE_DPAD_LEFT)
        // Down from "A" lands on "M"; the left press then stays on "M".
        assertEquals("M", (search.focused() as TextView).text)
        texts(search.row(0)).first { it.text == "清空" }.requestFocus()
        search.press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("星河远航", (search.focused() as TextView).text)
        // past the bottom edge nothing fails and the focus stays
        search.press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("星河远航", (search.focused() as TextView).text)

        search.type("X")
        settle { search.results()?.size == 2 }
        texts(search.row(0)).first { it.text == "删除" }.requestFocus()
        search.press(KeyEvent.KEYCODE_DPAD_DOWN)
        // From the delete key, down enters the result list and right moves to its second card.
        search.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val results = list(search.row(1), R.id.search_content_list)!!
        assertEquals(1, results.selectedPosition)
        search.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right on the last of the two cards keeps focus inside the list.
        assertTrue(results.hasFocus())

        // Setting scrollToTop brings the outer grid back to row 0, resets the result list to its
        // first card and returns focus to the keyboard row.
        search.viewModel.scrollToTop.value = true
        settle { search.binding.searchGrid.selectedPosition == 0 }
        assertEquals(0, results.selectedPosition)
        assertTrue(search.row(0)!!.hasFocus())
    }
}
