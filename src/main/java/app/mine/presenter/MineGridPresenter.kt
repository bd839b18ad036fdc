/*
 * Chooses a presenter for each row of the mine tab by the row item's class, delegating to a
 * ClassPresenterSelector filled in init. The list-row presenter copies onItemViewClickedListener
 * into each row view holder when that holder is initialized, so the listener must be set before
 * the rows are first created. Rows created earlier keep the value they copied. The more-entries
 * presenter wires its collection, search and settings buttons once, when its view is created.
 */
package app.mine.presenter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import app.mine2.MineUserInfoPresenter
import cc.solmedor.www.R
import cc.solmedor.www.model.mine.MineLine1Model
import cc.solmedor.www.model.mine.MineMoreLineModel
import cc.solmedor.www.modules.historycollection.HistoryCollectionActivity
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.search.SearchActivity
import cc.solmedor.www.modules.settings.SettingsActivity

/** The rows of the mine tab: the user row, the history row, the line of other entries. */
class MineGridPresenter(hostActivity: Activity?, mainActivity: MainActivity) : PresenterSelector() {
    private val selector = ClassPresenterSelector()
    /** The history row's item clicks. */
    var onItemViewClickedListener: BaseOnItemViewClickedListener<Any>? = null
    private val rowPresenter = object : ListRowPresenter() {
        override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
            super.initializeRowViewHolder(holder)
            // Each new row holder takes the listener value current at that moment.
            holder.onItemViewClickedListener = onItemViewClickedListener
        }
    }

    override fun getPresenter(item: Any?): Presenter = selector.getPresenter(item)

    init {
        selector.addClassPresenter(MineLine1Model::class.java, MineUserInfoPresenter())
        selector.addClassPresenter(ListRow::class.java, rowPresenter)
        // When hostActivity is null, the buttons start their screens from mainActivity instead.
        selector.addClassPresenter(MineMoreLineModel::class.java, MoreLinePresenter(hostActivity ?: mainActivity))
    }

    private class MoreLinePresenter(val activity: Activity) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mine_more_line, parent, false)
            // The listeners are set once per created view, and onBindViewHolder leaves the view as
            // it is, since the buttons carry no item data.
            view.findViewById<View>(R.id.collection_bt).setOnClickListener { HistoryCollectionActivity.start(activity) }
            view.findViewById<View>(R.id.search_bt).setOnClickListener { SearchActivity.Launcher.start(activity) }
            view.findViewById<View>(R.id.settings_bt).setOnClickListener { activity.startActivity(Intent(activity, SettingsActivity::class.java)) }
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }
}
