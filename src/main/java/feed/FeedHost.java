package feed;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import network.ApiClient;

import cc.solmedor.www.model.common.AdvertModel;
import cc.solmedor.www.model.history.HistoryEntity;
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel;
import cc.solmedor.www.modules.videodetail.VideoDetailActivity;

/**
 * The page whose recommend rows' item clicks land here (the recommend tab).
 */
public interface FeedHost {
    FragmentActivity requireActivity();

    // A video or the last watched one opens its detail page; an advert does what it says.
    static void onItemEvent(FeedHost host, Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // The activity is taken before the type checks, so a detached host throws even for an item
        // that would be ignored.
        FragmentActivity activity = host.requireActivity();
        // Items of any other type are ignored.
        if (item instanceof VideoRecommendDataModel) {
            VideoDetailActivity.Launcher.start(activity, ((VideoRecommendDataModel) item).getVod_id());
        } else if (item instanceof HistoryEntity) {
            // A record whose vod_id is 0 or less opens nothing.
            if (((HistoryEntity) item).getVod_id() > 0) {
                VideoDetailActivity.Launcher.start(activity, ((HistoryEntity) item).getVod_id());
            }
        } else if (item instanceof AdvertModel) {
            ApiClient.openAdvert(activity, (AdvertModel) item);
        }
    }
}
