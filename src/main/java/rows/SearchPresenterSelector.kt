/*
 * Maps the search screen's three row models to presenters built from one generic RowPresenter,
 * which takes a layout, a step run once when a view is created and a step run on every bind.
 * Created views keep their row adapter in the view's tag. Each bind hands that adapter back to the
 * SearchActivity, so the activity holds the adapter of the view shown last.
 */
package rows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.dialog.MultiClickListener
import app.ui.listener.ItemClickHandler
import binding.SearchContentBinding
import binding.SearchHotHistoryBinding
import cc.solmedor.www.R
import cc.solmedor.www.model.hothistory.SearchHotHistorySelectorModel
import cc.solmedor.www.model.keyboard.SearchKeyboardSelectorModel
import cc.solmedor.www.model.searchcontent.SearchContentSelectorModel
import cc.solmedor.www.modules.search.SearchActivity
import contentlist.ContentAdapter
import hotlist.HotHistoryAdapter

/** The presenters of the search screen's rows: the on-screen keyboard, the hot words and history, the results. */
class SearchPresenterSelector(private val activity: SearchActivity) : PresenterSelector() {
    /**
     * A getter, so the activity's viewModel is read at each use and not when this selector is
     * built.
     */
    private val vm get() = activity.viewModel
    private val keyboard = RowPresenter(R.layout.search_keyboard, ::createKeyboard) { _, _ -> }
    private val hotHistory = RowPresenter(R.layout.search_hot_history, {
        // The adapter lives in the view's tag, so binds of a recycled view reuse it instead of
        // making a new one.
        it.tag = HotHistoryAdapter(SearchHotHistoryBinding.bind(it)) { word -> vm.search(word) }
    }) { view, _ ->
        val adapter = view.tag as HotHistoryAdapter
        activity.setHotHistoryAdapter(adapter)
        // Words are filled only if hotHistory already holds a value; otherwise the list keeps what
        // it showed.
        vm.hotHistory.value?.let(adapter::setData)
    }
    private val content = RowPresenter(R.layout.search_content, { it.tag = ContentAdapter(SearchContentBinding.bind(it)) }) { view, item ->
        val adapter = view.tag as ContentAdapter
        activity.setContentAdapter(adapter)
        activity.setResultScroller(adapter.resultScroller)
        adapter.setItems((item as SearchContentSelectorModel).list)
    }

    /**
     * Anything other than the keyboard or hot-history models, null included, falls through to the
     * results presenter.
     */
    override fun getPresenter(item: Any?): Presenter = when (item) {
        is SearchKeyboardSelectorModel -> keyboard
        is SearchHotHistorySelectorModel -> hotHistory
        else -> content
    }

    override fun getPresenters() = arrayOf<Presenter>(keyboard, hotHistory, content)

    private fun createKeyboard(view: View) {
        val keys = view.requireViewById<GridLayout>(R.id.search_keys)
        val keyword = view.requireViewById<TextView>(R.id.search_keyword)
        vm.keyword.observe(activity) { keyword.text = it }
        // Adds 36 single-column keys, one per letter and digit in KEYS order; each click appends
        // its character through vm.type.
        KEYS.forEach { letter -> key(keys, letter.toString(), 1) { vm.type(letter.toString()) } }
        key(keys, "清空", 6) { vm.search("") }
        key(keys, "删除", 6) { vm.delete() }
    }

    private fun key(keys: GridLayout, text: String, span: Int, click: () -> Unit) {
        val key = LayoutInflater.from(keys.context).inflate(R.layout.search_key, keys, false) as TextView
        key.text = text
        key.setOnClickListener(MultiClickListener(ItemClickHandler { click() }, 1))
        (key.layoutParams as GridLayout.LayoutParams).columnSpec = GridLayout.spec(GridLayout.UNDEFINED, span, 1f)
        keys.addView(key)
    }

    private class RowPresenter(val layout: Int, val create: (View) -> Unit, val bind: (View, Any?) -> Unit) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false).also(create))

        override fun onBindViewHolder(holder: ViewHolder, item: Any?) = bind(holder.view, item)

        override fun onUnbindViewHolder(holder: ViewHolder) {}
    }

    private companion object {
        const val KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
    }
}
