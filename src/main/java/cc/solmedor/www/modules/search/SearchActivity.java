/*
 * Runs a leanback-style search screen whose vertical grid holds a keyboard row at index 0 and one
 * swappable second row. setupViews adds the two starting rows, attaches the navigation handler,
 * subscribes eight view-model streams through three small observer classes, and then asks the view
 * model to load data. Each observer forwards to one static handler here. A handler either swaps
 * the second row between hot/history and results, pushes data into a nested adapter, or moves
 * focus and scroll. The nested adapters and the result scroller are assigned only through the
 * setters, so handlers that use them skip the work while they are still null.
 */
package cc.solmedor.www.modules.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.leanback.widget.ItemBridgeAdapter;

import base.LayoutConfig;

import binding.SearchBinding;

import cc.solmedor.www.model.hothistory.SearchHistoryAndHotModel;
import cc.solmedor.www.model.hothistory.SearchHotHistorySelectorModel;
import cc.solmedor.www.model.keyboard.SearchKeyboardSelectorModel;
import cc.solmedor.www.model.searchcontent.SearchContentSelectorModel;
import cc.solmedor.www.modules.search.main.vm.SearchViewModel;

import java.util.List;

import resultlist.ButtonClickHandler;

import hotlist.HotHistoryAdapter;

import contentlist.ContentAdapter;

import rows.SearchPresenterSelector;

public final class SearchActivity extends SearchBaseActivity<SearchViewModel, SearchBinding> {
    /**
     * Starts this screen from the given context with an explicit intent that carries no extras.
     */
    public static final class Launcher {
        public static final void start(Context context) {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    /**
     * Pushes the hot/history model into the nested adapter, and does nothing until
     * setHotHistoryAdapter has run.
     */
    public static void onHotHistoryChanged(SearchActivity activity, SearchHistoryAndHotModel searchHistoryAndHotModel) {
        HotHistoryAdapter hotHistoryAdapter = activity.hotHistoryAdapter;
        if (hotHistoryAdapter != null) {
            hotHistoryAdapter.setData(searchHistoryAndHotModel);
        }
    }

    /**
     * Moves focus to the root view of the hot/history row, passing direction 0 to requestFocus,
     * and does nothing before an adapter is set.
     */
    public static void focusHotHistory(SearchActivity activity, Boolean bool) {
        HotHistoryAdapter hotHistoryAdapter = activity.hotHistoryAdapter;
        if (hotHistoryAdapter != null) {
            hotHistoryAdapter.getBinding().getRoot().requestFocus(0);
        }
    }

    /**
     * Relies on the keyboard staying at index 0: removeItems(1, 1) drops whatever sits at index 1,
     * and add appends, so with two rows the new row lands back at index 1.
     */
    public static void showHotHistoryRows(SearchActivity activity, Boolean bool) {
        // replace the second row with the hot/history row
        activity.rowAdapter.removeItems(1, 1);
        activity.rowAdapter.add(new SearchHotHistorySelectorModel());
    }

    public static void onContentClearRequested(SearchActivity activity, Boolean bool) {
        // Only an explicit TRUE clears the results; null or FALSE leaves them, and calling equals
        // on the constant avoids a null dereference.
        if (Boolean.TRUE.equals(bool)) {
            ContentAdapter contentAdapter = activity.contentAdapter;
            if (contentAdapter != null) {
                contentAdapter.clear();
            }
        }
    }

    /**
     * Replaces the items of the results adapter with the emitted list; it is ignored until
     * setContentAdapter has run.
     */
    public static void onContentListChanged(SearchActivity activity, List list) {
        ContentAdapter contentAdapter = activity.contentAdapter;
        if (contentAdapter != null) {
            contentAdapter.setItems(list);
        }
    }

    public static void showContentRows(SearchActivity activity, List list) {
        // replace the second row with the search results, if there are any
        activity.rowAdapter.removeItems(1, 1);
        // An empty list leaves only the keyboard row, so two rows become one until a later
        // emission adds a second row back.
        if (!list.isEmpty()) {
            activity.rowAdapter.add(new SearchContentSelectorModel(list));
        }
    }

    public static void focusContent(SearchActivity activity, Boolean bool) {
        ContentAdapter contentAdapter = activity.contentAdapter;
        if (contentAdapter != null) {
            contentAdapter.getBinding().getRoot().requestFocus();
        }
    }

    /**
     * Scrolls the grid back to position 0, the keyboard row, and resets the result scroller when
     * one has been set.
     */
    public static void scrollToTop(SearchActivity activity, Boolean bool) {
        activity.getBinding().searchGrid.smoothScrollToPosition(0);
        ButtonClickHandler buttonClickHandler = activity.resultScroller;
        if (buttonClickHandler != null) {
            buttonClickHandler.reset();
        }
    }

    @Override
    protected LayoutConfig createLayoutConfig() {
        return new LayoutConfig(2131493098);
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setupViews() {
        // Row order matters: the keyboard must be added first because the row handlers always
        // replace index 1.
        this.rowAdapter.add(new SearchKeyboardSelectorModel());
        this.rowAdapter.add(new SearchHotHistorySelectorModel());
        ItemBridgeAdapter itemAdapter = new ItemBridgeAdapter(this.rowAdapter);
        getBinding().searchGrid.setAdapter(itemAdapter);
        getBinding().searchGrid.setNavigationHandler(new SearchNavigation(this));
        getBinding().searchGrid.requestFocus();
        // The index chooses the handler: SearchListObserver 0/1/2 shows results, restores
        // hot/history or focuses it; SearchFlagObserver 0/1/2 clears, focuses results or scrolls
        // up; SearchResultObserver 0/1 fills results or hot/history.
        getViewModel().getContentRows().observe(this, new SearchListObserver(this, 0));
        getViewModel().getClearContent().observe(this, new SearchFlagObserver(this, 0));
        getViewModel().getContentList().observe(this, new SearchResultObserver(this, 0));
        getViewModel().getShowHotHistory().observe(this, new SearchListObserver(this, 1));
        getViewModel().getFocusContent().observe(this, new SearchFlagObserver(this, 1));
        getViewModel().getHotHistory().observe(this, new SearchResultObserver(this, 1));
        getViewModel().getFocusHotHistory().observe(this, new SearchListObserver(this, 2));
        getViewModel().getScrollToTop().observe(this, new SearchFlagObserver(this, 2));
        // Called after every observer is registered, so each emission it triggers already has a
        // handler in place.
        getViewModel().loadData();
    }

    public final ButtonClickHandler getResultScroller() {
        return this.resultScroller;
    }

    public final void setContentAdapter(ContentAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }

    public final void setHotHistoryAdapter(HotHistoryAdapter hotHistoryAdapter) {
        this.hotHistoryAdapter = hotHistoryAdapter;
    }

    public final void setResultScroller(ButtonClickHandler resultScroller) {
        this.resultScroller = resultScroller;
    }

    /**
     * Row list shared by all the handlers, with a presenter selector that receives this activity.
     */
    private final androidx.leanback.widget.ArrayObjectAdapter rowAdapter = new androidx.leanback.widget.ArrayObjectAdapter(new SearchPresenterSelector(this));
    private ContentAdapter contentAdapter;
    private HotHistoryAdapter hotHistoryAdapter;
    private ButtonClickHandler resultScroller;
}
