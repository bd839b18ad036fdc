/*
 * Shows the watch history in a five-column grid. A single ArrayObjectAdapter picks a presenter by
 * item class for the search tile, the history records and the empty marker. initEvent sets up the
 * grid, observes the view model's list, more and empty data through dispatchers built from this
 * fragment, and then calls load. The static on-methods apply those updates to the adapter.
 * Selecting a card near the end asks the view model for more records.
 */
package list;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseVmFragment;
import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickCallbackDispatcher;
import app.callbacks.RecommendCallbackDispatcher;
import app.ui.presenter.HistoryPresenter;
import app.ui.presenter.ItemPresenter;
import app.ui.presenter.SearchPresenter;

import base.LayoutConfig;

import binding.FragmentListPageBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.model.history.HistoryEntity;
import cc.solmedor.www.model.historycollection.HistorySearchModel;
import cc.solmedor.www.model.historycollection.ListEmptyModel;
import cc.solmedor.www.modules.historycollection.vm.HistoryListVm;

import java.util.List;

/**
 * The watch-history page: the search tile, then the records, five a row; more records load as the
 * last row is reached.
 */
public final class ListHost extends BaseVmFragment<HistoryListVm, FragmentListPageBinding> {
    /**
     * Used both as the column count and as the distance from the end that triggers loadMore.
     */
    private static final int COLUMNS = 5;
    private final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ClassPresenterSelector()
            .addClassPresenter(HistorySearchModel.class, new SearchPresenter(this))
            .addClassPresenter(HistoryEntity.class, new HistoryPresenter(this))
            .addClassPresenter(ListEmptyModel.class, new ItemPresenter()));

    public static void onStateChanged(ListHost host, Boolean empty) {
        // Only a true value adds the marker, and it is appended after whatever the adapter already
        // holds.
        if (empty) host.adapter.add(new ListEmptyModel());
    }

    public static void onListChanged(ListHost host, List list) {
        // A fresh list rebuilds the adapter: the search tile always sits at index 0 and the
        // records follow from index 1.
        host.adapter.clear();
        host.adapter.add(new HistorySearchModel());
        host.adapter.addAll(1, list);
    }

    public static void onSecondaryListChanged(ListHost host, List list) {
        // Further pages are appended after the records already shown.
        host.adapter.addAll(host.adapter.size(), list);
    }

    public void deleteHistory(HistoryEntity entity) {
        // Both the shown adapter and the view model drop the record, so the grid and the stored
        // data agree.
        adapter.remove(entity);
        getViewModel().remove(entity);
    }

    @NonNull
    @Override
    public LayoutConfig createLayout() {
        return new LayoutConfig(R.layout.fragment_list_page);
    }

    @Override
    public void initEvent() {
        getBinding().getListGrid().setNumColumns(COLUMNS);
        getBinding().getListGrid().setAdapter(new ItemBridgeAdapter(adapter));
        getBinding().getListGrid().addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            // For example, with 23 items, selecting position 18 or later (18 >= 23 - 5) posts a
            // loadMore. Each qualifying selection posts again, so loadMore is called once per such
            // selection.
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // posted: the grid selects during its layout, when its items must not change
                if (position >= adapter.size() - COLUMNS) parent.post(() -> getViewModel().loadMore());
            }
        });
        getViewModel().getList().observe(this, new RecommendCallbackDispatcher(this, 1));
        getViewModel().getMore().observe(this, new ClickCallbackDispatcher(this, 1));
        getViewModel().getEmpty().observe(this, new CallbackDispatcher(this, 1));
        // The first load starts only after the grid and all three observers are set up.
        getViewModel().load();
    }
}
