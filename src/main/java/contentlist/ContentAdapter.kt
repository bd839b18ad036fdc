/*
 * Feeds search results to the list as video cards through an ItemBridgeAdapter whose adapter
 * listener is resultScroller. setItems swaps in the new list and then resets resultScroller, while
 * clear only empties the cards.
 */
package contentlist

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import binding.SearchContentBinding
import presenter.VideoPresenter
import resultlist.ButtonClickHandler

/** The row of search results, shown as video cards. */
class ContentAdapter(val binding: SearchContentBinding) {
    private val items = ArrayObjectAdapter(VideoPresenter())
    val resultScroller = ButtonClickHandler(binding.searchContentList)

    init {
        binding.searchContentList.adapter = ItemBridgeAdapter(items).apply { setAdapterListener(resultScroller) }
    }

    fun clear() = items.clear()

    fun setItems(list: List<*>) {
        items.setItems(list, null)
        resultScroller.reset()
    }
}
