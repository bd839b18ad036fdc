/*
 * Routes each Boolean emission to a SearchActivity handler chosen by index: 0 clears the results,
 * 1 focuses the results row, and any other index scrolls to the top.
 */
package cc.solmedor.www.modules.search;

import androidx.lifecycle.Observer;

public final class SearchFlagObserver implements Observer {
    public SearchFlagObserver(SearchActivity searchActivity, int index) {
        this.index = index;
        this.activity = searchActivity;
    }

    public final int index;
    public final SearchActivity activity;

    @Override
    public final void onChanged(Object obj) {
        // Any index other than 0 or 1 takes the default branch; the value is cast to Boolean, so
        // the observed stream must emit Booleans.
        switch (this.index) {
            case 0:
                SearchActivity.onContentClearRequested(this.activity, (Boolean) obj);
                return;
            case 1:
                SearchActivity.focusContent(this.activity, (Boolean) obj);
                return;
            default:
                SearchActivity.scrollToTop(this.activity, (Boolean) obj);
                return;
        }
    }
}
