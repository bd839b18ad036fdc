/*
 * Presents the video rows of a category page with leanback's ListRowPresenter. createRowViewHolder
 * gives every row holder a ClickCallbackDispatcher built from this presenter and its click kind,
 * and onItemEvent opens the detail screen of a clicked VideoRecommendDataModel.
 */
package channel;

import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import app.callbacks.ClickCallbackDispatcher;

import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel;
import cc.solmedor.www.modules.videodetail.VideoDetailActivity;

/**
 * Video rows of a category (channel) page: a click on a video opens its detail screen.
 */
public class ChannelHost extends ListRowPresenter {
    /** The ClickCallbackDispatcher index that routes this presenter's item clicks. */
    private final int clickKind;

    public ChannelHost() {
        // The public constructor uses click kind 3, and subclasses pass their own kind through the
        // protected one.
        this(3);
    }

    protected ChannelHost(int clickKind) {
        this.clickKind = clickKind;
        // Turns off leanback's dimming of the rows that are not selected.
        setSelectEffectEnabled(false);
    }

    public static void onItemEvent(ChannelHost host, Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Items of any other type are ignored.
        if (item instanceof VideoRecommendDataModel) {
            VideoDetailActivity.Launcher.start(itemViewHolder.view.getContext(), ((VideoRecommendDataModel) item).getVod_id());
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder holder = super.createRowViewHolder(parent);
        // Set on each holder as it is created, so every row this presenter builds reports its item
        // clicks through a dispatcher of the same kind.
        holder.setOnItemViewClickedListener(new ClickCallbackDispatcher(this, clickKind));
        return holder;
    }
}
