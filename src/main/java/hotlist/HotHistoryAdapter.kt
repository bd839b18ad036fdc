/*
 * Drives the search screen's hot-word and history-word lists. Two ArrayObjectAdapters share one
 * WordPresenter, each shown through its own ItemBridgeAdapter, and setData replaces both lists
 * from a SearchHistoryAndHotModel. Each bound word view gets a click listener that passes the
 * word's text to onWord.
 */
package hotlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import app.dialog.MultiClickListener
import app.ui.list.ListClickHandler
import binding.SearchHotHistoryBinding
import cc.solmedor.www.R
import cc.solmedor.www.model.hothistory.SearchHistoryAndHotModel

/** The row of hot words and history words; choosing a word hands it to onWord. */
class HotHistoryAdapter(val binding: SearchHotHistoryBinding, onWord: (String) -> Unit) {
    private val hot = ArrayObjectAdapter(WordPresenter(onWord))
    /**
     * Reuses the hot list's presenter selector, so history words bind with the same WordPresenter
     * and report to the same onWord.
     */
    private val history = ArrayObjectAdapter(hot.presenterSelector)

    init {
        binding.searchHotList.adapter = ItemBridgeAdapter(hot)
        binding.searchHistoryList.adapter = ItemBridgeAdapter(history)
    }

    fun setData(model: SearchHistoryAndHotModel) {
        hot.setItems(model.hot_list, null)
        history.setItems(model.history_list, null)
        // An empty history list hides the whole history section, so it takes no space on screen.
        binding.searchHistory.visibility = if (model.history_list.isEmpty()) View.GONE else View.VISIBLE
    }

    private class WordPresenter(private val onWord: (String) -> Unit) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_key, parent, false))

        /**
         * Items must be Strings, because they are cast to one for the text.
         */
        override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
            (holder.view as TextView).text = item as String
            // The listener is replaced on every bind, so a recycled view reports the word it
            // currently shows.
            holder.view.setOnClickListener(MultiClickListener(ListClickHandler { onWord(item) }, 2))
        }

        override fun onUnbindViewHolder(holder: ViewHolder) {}
    }
}
