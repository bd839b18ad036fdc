package listing

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import cc.solmedor.www.model.videodetailnormal.SectionGroup
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import cc.solmedor.www.modules.videodetail.vm.VideoDetailVm

/** The screen whose rows' item clicks land here (the video detail page). */
interface ListingHost {
    val vm: VideoDetailVm

    companion object {
        /** A recommended video opens its own detail page; a section or a group is chosen on this one. */
        @JvmStatic
        fun onItemEvent(host: ListingHost, viewHolder: Presenter.ViewHolder, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
            // A recommended video starts a new detail page from the view's context. Other item
            // types are ignored.
            when (item) {
                is VideoRecommendDataModel -> VideoDetailActivity.Launcher.start(viewHolder.view.context, item.vod_id)
                is SectionSource -> host.vm.changeSection(item)
                is SectionGroup -> host.vm.changeGroup(item)
            }
        }
    }
}
