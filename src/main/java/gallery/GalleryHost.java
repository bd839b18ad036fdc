package gallery;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import cc.solmedor.www.model.history.HistoryEntity;
import cc.solmedor.www.model.mine.MineMoreHistoryModel;
import cc.solmedor.www.modules.historycollection.HistoryCollectionActivity;
import cc.solmedor.www.modules.videodetail.VideoDetailActivity;

/**
 * The page whose grid's item clicks land here (the mine tab).
 */
public interface GalleryHost {
    FragmentActivity requireActivity();

    // "More history" opens the history and collection screen, a record its video's detail page.
    static void onItemEvent(GalleryHost host, Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Fetched before the type checks; a detached host throws even for items that do nothing.
        FragmentActivity activity = host.requireActivity();
        if (item instanceof MineMoreHistoryModel) {
            HistoryCollectionActivity.start(activity);
        } else if (item instanceof HistoryEntity) {
            // The id is passed on as it is, with no positive-id check here.
            VideoDetailActivity.Launcher.start(activity, ((HistoryEntity) item).getVod_id());
        }
    }
}
