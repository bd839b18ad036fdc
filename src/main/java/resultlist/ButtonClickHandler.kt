package resultlist

import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import cc.solmedor.www.modules.videodetail.VideoDetailActivity

/** The result row's scroller: a click on a result opens its detail screen; reset goes back to the first. */
class ButtonClickHandler(private val grid: HorizontalGridView) : ItemBridgeAdapter.AdapterListener() {
    override fun onBind(holder: ItemBridgeAdapter.ViewHolder) {
        // Set on each bind, so a recycled card opens the item bound to it now.
        holder.itemView.setOnClickListener {
            // Items in this row must be VideoRecommendDataModel; any other throws when clicked.
            VideoDetailActivity.Launcher.start(it.context, (holder.item as VideoRecommendDataModel).vod_id)
        }
    }

    fun reset() = grid.setSelectedPosition(0)
}
