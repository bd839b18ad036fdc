package catalog;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import channel.ChannelHost;

/**
 * Rows of the collections page: a click on a video opens its detail screen, as on a category page.
 */
public final class CatalogHost extends ChannelHost {
    public CatalogHost() {
        super(4);
    }

    /**
     * Static, so nothing is overridden: it hands the event unchanged to ChannelHost.onItemEvent.
     */
    public static void onItemEvent(CatalogHost host, Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        ChannelHost.onItemEvent(host, itemViewHolder, item, rowViewHolder, row);
    }
}
