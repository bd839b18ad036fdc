/*
 * Picks a presenter by item class for the recommend tab's vertical list. ListRow items get a card
 * row whose item clicks go to a RecommendCallbackDispatcher, and RecommendLine2Model gets a
 * horizontal row of the last-watched card followed by adverts. The four footer and back-top models
 * share one footer presenter. Every presenter keeps the fragment so that clicks, tab changes and
 * scrolling back up act on it.
 */
package rows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter
import app.callbacks.RecommendCallbackDispatcher
import cc.solmedor.www.R
import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.recommend.RecommendBackTopModel
import cc.solmedor.www.model.recommend.RecommendFooterBackTopModel
import cc.solmedor.www.model.recommend.RecommendFooterEmptyModel
import cc.solmedor.www.model.recommend.RecommendFooterModel
import cc.solmedor.www.model.recommend.RecommendLine2Model
import feed.FeedHost
import image.ImageLoader
import presenter.AdvertPresenter
import recommend.ui.RecommendFragment

/** The rows of the recommend tab: card rows, the second line, and the footers. */
class RecommendPresenter(fragment: RecommendFragment) : PresenterSelector() {
    /**
     * ClassPresenterSelector matches on the item's class, walking up its superclasses, so a
     * subclass of a registered model gets the same presenter.
     */
    private val selector = ClassPresenterSelector()
    override fun getPresenter(item: Any?): Presenter = selector.getPresenter(item)

    init {
        val rowPresenter = object : ListRowPresenter() {
            override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
                super.initializeRowViewHolder(holder)
                // Set after the super call on every card row's holder, so each card row passes its
                // item clicks to a dispatcher given the fragment and 3.
                holder.onItemViewClickedListener = RecommendCallbackDispatcher(fragment, 3)
            }
        }
        // One footer instance serves all four footer classes; its bind decides for each item which
        // buttons show.
        val footer = FooterPresenter(fragment)
        selector.addClassPresenter(ListRow::class.java, rowPresenter)
        selector.addClassPresenter(RecommendLine2Model::class.java, Line2Presenter(fragment))
        for (type in listOf(RecommendFooterModel::class.java, RecommendFooterBackTopModel::class.java,
            RecommendBackTopModel::class.java, RecommendFooterEmptyModel::class.java)) selector.addClassPresenter(type, footer)
    }

    /** The last watched video, then the adverts beside it; a click goes where the rows' clicks go. */
    private class Line2Presenter(val fragment: RecommendFragment) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val row = HorizontalGridView(parent.context)
            // Built in code instead of inflated: the row is full width, its height wraps its
            // cards, and 16 pixels separate them.
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            row.setItemSpacing(16)
            return ViewHolder(row)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val line = item as RecommendLine2Model
            // A fresh selector and adapter are made on every bind, so a recycled row never keeps
            // the previous line's items or click listeners.
            val items = ArrayObjectAdapter(ClassPresenterSelector()
                .addClassPresenter(HistoryEntity::class.java, LastWatchPresenter())
                .addClassPresenter(AdvertModel::class.java, AdvertPresenter()))
            // The history entry always takes position 0, and the adverts are inserted from index 1
            // after it.
            items.add(line.historyEntity)
            items.addAll(1, line.vlist)
            val adapter = ItemBridgeAdapter(items)
            adapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                override fun onBind(holder: ItemBridgeAdapter.ViewHolder) {
                    // Each click passes the fragment, the card's view holder, its item, a null row
                    // view holder and the whole line to FeedHost.onItemEvent.
                    holder.itemView.setOnClickListener { FeedHost.onItemEvent(fragment, holder.viewHolder, holder.item, null, line) }
                }
            })
            (viewHolder.view as HorizontalGridView).adapter = adapter
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    /**
     * Shows a HistoryEntity with the video card layout; a vod_id of zero or less counts as no
     * history.
     */
    private class LastWatchPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_card_item, parent, false))

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val history = item as HistoryEntity
            val view = viewHolder.view
            // E.g. vod_id 0 shows the placeholder text with empty remarks, while a positive id
            // shows the video's name with the continue-watching remark.
            view.findViewById<TextView>(R.id.video_name).text = if (history.vod_id > 0) history.vod_name else "暂无观看记录"
            view.findViewById<TextView>(R.id.video_remarks).text = if (history.vod_id > 0) "继续观看" else ""
            // An empty poster address leaves the image view untouched instead of loading anything.
            if (history.vod_pic.isNotEmpty()) ImageLoader.loadUrl(view.findViewById<ImageView>(R.id.video_pic), history.vod_pic)
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    /** "查看更多" opens the category's tab, "回到顶部" goes back to the first row. */
    private class FooterPresenter(val fragment: RecommendFragment) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recommend_footer_item, parent, false))

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val more = viewHolder.view.findViewById<View>(R.id.more_bt)
            val top = viewHolder.view.findViewById<View>(R.id.top_bt)
            // Only RecommendFooterModel and RecommendFooterBackTopModel carry a line; for the
            // other two footer types line is null and the more button is hidden.
            val line = (item as? RecommendFooterModel)?.line ?: (item as? RecommendFooterBackTopModel)?.line
            more.visibility = if (line != null) View.VISIBLE else View.GONE
            // The top button shows for both back-top types, so a RecommendFooterEmptyModel gets
            // neither button.
            top.visibility = if (item is RecommendFooterBackTopModel || item is RecommendBackTopModel) View.VISIBLE else View.GONE
            // This is reached only through a visible more button, and the lines above make it
            // visible only when line is non-null.
            more.setOnClickListener { fragment.selectNavItem(line!!.type_id) }
            // Selecting position 0 of the fragment's vertical grid scrolls it back to its first
            // row.
            top.setOnClickListener { fragment.binding.gridView.selectedPosition = 0 }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }
}
