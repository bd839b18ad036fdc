/*
 * Fills the history row's cards. A HistoryEntity shows its video name, plus its section name
 * followed by the watch time formatted by ToastUtils. Any other item gets the fixed more-history
 * label and empty info text.
 */
package app.mine.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import cc.solmedor.www.R
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.modules.main.MainActivity
import util.ToastUtils

/** The history row's cards: "more history", then the latest records with where they were left. */
class MineHistoryPresenter(private val mainActivity: MainActivity) : Presenter() {
    /**
     * Inflates with mainActivity rather than the parent's context, so the card takes that
     * activity's theme.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.mine_history_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val title = viewHolder.view.findViewById<TextView>(R.id.history_title)
        val info = viewHolder.view.findViewById<TextView>(R.id.history_info)
        if (item is HistoryEntity) {
            title.text = item.vod_name
            info.text = item.video_section_name + " " + ToastUtils.formatWatchTime(item.watch_time)
        } else {
            title.text = "更多历史"
            info.text = ""
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
