package catalog;

import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import app.callbacks.ClickCallbackDispatcher;

import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel;
import cc.solmedor.www.modules.videodetail.VideoDetailActivity;

/**
 * Rows of the collections page: a click on a video opens its detail screen.
 */
public final class CatalogHost extends ListRowPresenter {
    public CatalogHost() {
        setSelectEffectEnabled(false);
    }

    public static void onItemEvent(CatalogHost host, Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof VideoRecommendDataModel) {
            VideoDetailActivity.Launcher.start(itemViewHolder.view.getContext(), ((VideoRecommendDataModel) item).getVod_id());
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder holder = super.createRowViewHolder(parent);
        holder.setOnItemViewClickedListener(new ClickCallbackDispatcher(this, 4));
        return holder;
    }
}
