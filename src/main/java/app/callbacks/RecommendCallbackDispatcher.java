/*
 * Routes events by kind like the other dispatchers, with two kinds handled inline. Kind 2 and
 * unlisted values move a section grid's selection to the emitted position. Kind 5 refreshes every
 * item of a section items adapter. Item clicks ignore kind and always go to FeedHost.
 */
package app.callbacks;

import sections.SectionItemsFragment;

import sections.SectionContainerFragment;

import feed.FeedHost;

import typepage.TypeFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.Observer;

import cc.solmedor.www.model.recommend.RecommendLoadFinishModel;

import recommend.ui.RecommendFragment;

import list.ListHost;

import java.util.List;

/**
 * Routes LiveData results and leanback item events to the target picked by {@code kind}.
 */
public final class RecommendCallbackDispatcher implements Observer, androidx.leanback.widget.BaseOnItemViewClickedListener {
    public final int kind;
    public final Object target;

    public RecommendCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ListPageFragment.onSecondaryListChanged((ListPageFragment) this.target, (List) obj);
                return;
            case 1:
                ListHost.onListChanged((ListHost) this.target, (List) obj);
                return;
            case 2:
            // Default covers every value outside 0 to 5, such as -1 or 6, so those kinds also
            // expect a SectionContainerFragment and an Integer.
            default:
                SectionContainerFragment containerFragment = (SectionContainerFragment) this.target;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(containerFragment, "this$0");
                androidx.leanback.widget.BaseGridView sectionContainer = containerFragment.sectionContainer;
                // sectionContainer is a late-initialized property; reading it before it is set
                // raises Kotlin's uninitialized-property exception instead of a plain null
                // dereference.
                if (sectionContainer != null) {
                    Intrinsics.checkNotNullExpressionValue(num, "it");
                    // An emitted value of 4 selects the fifth position of the grid; a null value
                    // fails the not-null check just above first.
                    sectionContainer.setSelectedPosition(num);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sectionContainer");
                    throw null;
                }
            case 3:
                RecommendFragment.bindRecommendData((RecommendFragment) this.target, (RecommendLoadFinishModel) obj);
                return;
            case 4:
                TypeFragment.onStateChanged((TypeFragment) this.target, (Boolean) obj);
                return;
            case 5:
                SectionItemsFragment itemsFragment = (SectionItemsFragment) this.target;
                Integer num2 = (Integer) obj;
                Intrinsics.checkNotNullParameter(itemsFragment, "this$0");
                // Notifies across the adapter's whole range, from 0 for size() items; the Integer
                // value itself is not used.
                itemsFragment.getItemsAdapter().notifyItemRangeChanged(0, itemsFragment.getItemsAdapter().size());
                return;
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // kind is not consulted here, so a dispatcher used as a click listener needs a FeedHost
        // target whatever its kind.
        FeedHost.onItemEvent((FeedHost) this.target, viewHolder, item, rowViewHolder, row);
    }
}
