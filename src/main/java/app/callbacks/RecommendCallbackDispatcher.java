package app.callbacks;

import sections.SectionItemsFragment;

import sections.SectionContainerFragment;

import feed.FeedHost;

import typepage.TypeFragment;

import V3.l_2;

import androidx.leanback.widget.B_2;
import androidx.leanback.widget.H_2;
import androidx.lifecycle.w_2;

import cc.solmedor.www.model.recommend.RecommendLoadFinishModel;

import recommend.ui.RecommendFragment;

import list.ListHost;

import java.util.List;

/**
 * Routes LiveData results and leanback item events to the target picked by {@code kind}.
 */
public final class RecommendCallbackDispatcher implements w_2, androidx.leanback.widget.c_2 {
    public final int kind;
    public final Object target;

    public RecommendCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void b(Object obj) {
        // Kind 2 and unlisted values share the default branch, which expects a
        // SectionContainerFragment target and an Integer value.
        switch (this.kind) {
            case 0:
                ListPageFragment.onSecondaryListChanged((ListPageFragment) this.target, (List) obj);
                return;
            case 1:
                ListHost.onListChanged((ListHost) this.target, (List) obj);
                return;
            case 2:
            default:
                SectionContainerFragment containerFragment = (SectionContainerFragment) this.target;
                Integer num = (Integer) obj;
                int containerState = SectionContainerFragment.DEFAULT_STATE;
                l_2.e(containerFragment, "this$0");
                androidx.leanback.widget.b_2 sectionContainer = containerFragment.sectionContainer;
                // A null sectionContainer ends in a thrown error rather than a silent skip, so it
                // must be set before this observer fires.
                if (sectionContainer != null) {
                    l_2.d(num, "it");
                    sectionContainer.n(num);
                    return;
                } else {
                    l_2.k("sectionContainer");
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
                int itemsState = SectionItemsFragment.DEFAULT_STATE;
                l_2.e(itemsFragment, "this$0");
                // Notifies across the adapter's whole range, from 0 for i() items; the Integer
                // value itself is not used.
                itemsFragment.getItemsAdapter().d(0, itemsFragment.getItemsAdapter().i());
                return;
        }
    }

    @Override
    public void a(B_2.a_2 viewHolder, Object item, H_2.b_2 rowViewHolder, Object row) {
        // Every kind routes item events to FeedHost, so the target must be a FeedHost whatever
        // kind holds.
        FeedHost.onItemEvent((FeedHost) this.target, viewHolder, item, rowViewHolder, row);
    }
}
