/*
 * Routes events by kind like CallbackDispatcher, but with its own handler table, and kind 5 holds
 * navigation logic inline instead of delegating. For kind 5 the observed value is never read. Its
 * arrival alone moves the splash screen on to either the start advert or the main activity. After
 * either start, the splash activity is finished, so it leaves the back stack whichever screen
 * follows.
 */
package app.callbacks;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.Observer;

import cc.solmedor.www.model.common.AdvertModel;
import cc.solmedor.www.modules.main.MainActivity;
import cc.solmedor.www.modules.splash.SplashActivity;
import cc.solmedor.www.modules.start.StartAdvertActivity;

import list.ListHost;

import sections.SectionListFragment;

import channel.ChannelHost;

import catalog.CatalogHost;

import typerow.TypeFilterPresenter;

import java.util.List;

/**
 * Routes LiveData results and leanback item events to the target picked by {@code kind}.
 */
public final class ClickCallbackDispatcher implements Observer, androidx.leanback.widget.BaseOnItemViewClickedListener {
    public final int kind;
    public final Object target;

    public ClickCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ListPageFragment.onListChanged((ListPageFragment) this.target, (List) obj);
                return;
            case 1:
                ListHost.onSecondaryListChanged((ListHost) this.target, (List) obj);
                return;
            case 2:
                MainActivity.onListChanged((MainActivity) this.target, (List) obj);
                return;
            case 3:
            case 4:
            // Kinds 3 and 4 and any unlisted value cast the value to Integer for the section
            // position handler.
            default:
                SectionListFragment.onPositionChanged((SectionListFragment) this.target, (Integer) obj);
                return;
            case 5:
                // The advert is read twice through the view model; the second read is asserted
                // non-null, so it must still be set after the first check.
                Intrinsics.checkNotNullParameter((SplashActivity) this.target, "this$0");
                // Show the start advert first when one was loaded, otherwise go straight to the main screen.
                if (((SplashActivity) this.target).getViewModel().getAdvertModel() != null) {
                    AdvertModel advert = ((SplashActivity) this.target).getViewModel().getAdvertModel();
                    Intrinsics.checkNotNull(advert);
                    Intent intent = new Intent((Context) this.target, StartAdvertActivity.class);
                    // The advert travels as a Gson JSON string under the "advert" extra, so the
                    // receiving activity must parse it back from that key.
                    intent.putExtra("advert", new Gson().toJson(advert));
                    ((SplashActivity) this.target).startActivity(intent);
                } else {
                    ((SplashActivity) this.target).startActivity(new Intent((Context) this.target, MainActivity.class));
                }
                ((SplashActivity) this.target).finish();
                return;
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Kinds 3 and 4 pick the channel and catalog hosts; all others, including 0 to 2 and 5, go
        // to TypeFilterPresenter.
        switch (this.kind) {
            case 3:
                ChannelHost.onItemEvent((ChannelHost) this.target, viewHolder, item, rowViewHolder, row);
                return;
            case 4:
                CatalogHost.onItemEvent((CatalogHost) this.target, viewHolder, item, rowViewHolder, row);
                return;
            default:
                TypeFilterPresenter.onItemEvent((TypeFilterPresenter) this.target, viewHolder, item, rowViewHolder, row);
                return;
        }
    }
}
