package typepresenter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import cc.solmedor.www.R
import cc.solmedor.www.model.type.TypeFilterDataModel
import cc.solmedor.www.model.type.TypeFilterHeaderColumnModel
import cc.solmedor.www.modules.search.SearchActivity
import cc.solmedor.www.modules.type.vm.TypeVm
import presenter.VideoPresenter
import typepage.TypeFragment

/** A label of the category page, a button when focusable. */
private fun label(parent: ViewGroup, focusable: Boolean, text: String = "") = TextView(parent.context).apply {
    // Padding is in pixels.
    setPadding(24, 12, 24, 12)
    gravity = Gravity.CENTER
    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    this.text = text
    isFocusable = focusable
    // Only focusable labels get the button background.
    if (focusable) setBackgroundResource(R.drawable.button_bg)
}

/** The name of a filter group, heading its row. */
class TypeFilterHeaderColumnPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(label(parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as TextView).text = (item as TypeFilterHeaderColumnModel).name
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

/** A filter value; the chosen one is marked, again after each focus change, as the row's focus highlight sets `selected` from focus. */
class TypeFilterDataPresenter(private val typeVm: TypeVm) : Presenter() {
    /**
     * Set once, at creation; it reads the tag, so it marks whichever value is bound at the time.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(label(parent, true).apply { setOnFocusChangeListener { view, _ -> mark(view) } })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val data = item as TypeFilterDataModel
        (viewHolder.view as TextView).text = data.value
        // The tag must be set before mark, which reads it.
        viewHolder.view.tag = data
        mark(viewHolder.view)
    }

    /**
     * Here selected shows the chosen value, not focus.
     */
    private fun mark(view: View) = (view.tag as TypeFilterDataModel).let { view.isSelected = typeVm.isChosen(it.key, it.value) }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

/** A video of the category: the app's video card. */
class TypeItemPresenter : Presenter() {
    /**
     * Uses the shared video card, so category cards match the app's other video cards.
     */
    private val card = VideoPresenter()

    override fun onCreateViewHolder(parent: ViewGroup) = card.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) = card.onBindViewHolder(viewHolder, item)

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

/** The row that loads the next page when reached. */
class TypeLoadMorePresenter : Presenter() {
    /**
     * Its only content is the loading text; reaching the row starts the load in TypeFragment.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(label(parent, true, "加载中…"))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

/** The last row: back to the top, and the search screen. */
class TypeBackTopSearchPresenter(private val typeFragment: TypeFragment) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.type_back_top_search, parent, false)
        // The listeners are set at creation, since this row has no data to bind.
        view.requireViewById<View>(R.id.type_back_top).setOnClickListener { typeFragment.backToTop() }
        view.requireViewById<View>(R.id.type_search).setOnClickListener { SearchActivity.Launcher.start(typeFragment.mainActivity) }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
