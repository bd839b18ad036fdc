/*
 * Binds the search screen's hot-and-history row and its results row. The first looks up its
 * children with requireViewById; the second uses the root itself as its list.
 */
package binding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.HorizontalGridView
import cc.solmedor.www.R

/** Binding of search_hot_history.xml, written by hand in the shape of a generated binding class. */
class SearchHotHistoryBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * requireViewById throws IllegalArgumentException when root has no view with this id, so a
     * layout without it fails at bind.
     */
    val searchHotList: HorizontalGridView = root.requireViewById(R.id.search_hot_list)
    val searchHistory: View = root.requireViewById(R.id.search_history)
    val searchHistoryList: HorizontalGridView = root.requireViewById(R.id.search_history_list)

    companion object {
        @JvmStatic
        fun bind(root: View) = SearchHotHistoryBinding(root)
    }
}

/** Binding of search_content.xml. */
class SearchContentBinding private constructor(root: View) : ViewDataBinding(root) {
    val searchContentList = root as HorizontalGridView

    companion object {
        @JvmStatic
        fun bind(root: View) = SearchContentBinding(root)
    }
}
