/*
 * Lets one object serve as both a LiveData Observer and a leanback item-click listener. The kind
 * fixed at construction chooses which static handler gets each event, and both target and value
 * are cast to the types that handler expects. The same kind maps to different handlers in the two
 * callbacks, so a dispatcher used for clicks needs a kind that onItemClicked maps to its target.
 */
package app.callbacks;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.Observer;

import app.videodetail.action.VideoDetailRightActionPresenter;

import cc.solmedor.www.model.mine.MineHistoryCollectionLoadFinishModel;
import cc.solmedor.www.model.splash.SplashModel;
import cc.solmedor.www.modules.splash.SplashActivity;

import list.ListHost;

import app.mine.MineFragment;

import listing.ListingHost;

import gallery.GalleryHost;

/**
 * Routes LiveData results and leanback item events to the target picked by {@code kind}.
 */
public final class CallbackDispatcher implements Observer, androidx.leanback.widget.BaseOnItemViewClickedListener {
    /**
     * kind and target must agree: a target whose type differs from the one cast for its kind fails
     * with ClassCastException when the event arrives.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ListPageFragment.onStateChanged((ListPageFragment) this.target, (Boolean) obj);
                return;
            case 1:
                ListHost.onStateChanged((ListHost) this.target, (Boolean) obj);
                return;
            case 2:
                MineFragment.onHistoryLoaded((MineFragment) this.target, (MineHistoryCollectionLoadFinishModel) obj);
                return;
            case 3:
            case 4:
            // Kinds 3 and 4 and every unlisted value, including negatives, reach the title
            // handler, which expects an Integer.
            default:
                VideoDetailRightActionPresenter.onVodTitleChanged((VideoDetailRightActionPresenter) this.target, (Integer) obj);
                return;
            case 5:
                SplashActivity.bindSplashImage((SplashActivity) this.target, (SplashModel) obj);
                return;
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        switch (this.kind) {
            case 3:
                ListingHost.onItemEvent((ListingHost) this.target, viewHolder, item, rowViewHolder, row);
                return;
            // Every kind except 3 goes to GalleryHost.
            default:
                GalleryHost.onItemEvent((GalleryHost) this.target, viewHolder, item, rowViewHolder, row);
                return;
        }
    }
}
