/*
 * Hands data emissions to SearchActivity: index 0 sends a List to the results adapter, and any
 * other index sends a hot/history model to its adapter.
 */
package cc.solmedor.www.modules.search;

import androidx.lifecycle.Observer;

import cc.solmedor.www.model.hothistory.SearchHistoryAndHotModel;

import java.util.List;

public final class SearchResultObserver implements Observer {
    public SearchResultObserver(SearchActivity searchActivity, int index) {
        this.index = index;
        this.activity = searchActivity;
    }

    public final int index;
    public final SearchActivity activity;

    @Override
    public final void onChanged(Object obj) {
        // Unlike the row observers, this one never adds or removes rows; it only updates the
        // adapters already set on the activity.
        switch (this.index) {
            case 0:
                SearchActivity.onContentListChanged(this.activity, (List) obj);
                return;
            default:
                SearchActivity.onHotHistoryChanged(this.activity, (SearchHistoryAndHotModel) obj);
                return;
        }
    }
}
