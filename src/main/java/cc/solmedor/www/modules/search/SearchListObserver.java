/*
 * Routes emissions to SearchActivity row handlers by index: 0 rebuilds the results row from a
 * List, 1 restores the hot/history row, and any other index focuses that row.
 */
package cc.solmedor.www.modules.search;

import androidx.lifecycle.Observer;

import java.util.List;

public final class SearchListObserver implements Observer {
    public SearchListObserver(SearchActivity searchActivity, int index) {
        this.index = index;
        this.activity = searchActivity;
    }

    public final int index;
    public final SearchActivity activity;

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                SearchActivity.showContentRows(this.activity, (List) obj);
                return;
            case 1:
                // Index 0 casts the value to List while the other indices cast it to Boolean, so
                // each instance must observe a stream of the matching type.
                SearchActivity.showHotHistoryRows(this.activity, (Boolean) obj);
                return;
            default:
                SearchActivity.focusHotHistory(this.activity, (Boolean) obj);
                return;
        }
    }
}
