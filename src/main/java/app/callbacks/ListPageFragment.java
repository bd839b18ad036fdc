/*
 * Shows the collected videos as a leanback grid whose rows each hold at most five cards. A new
 * list clears all rows, further pages append rows, and an empty state adds one row holding a
 * placeholder card. initEvent attaches the grid adapter and a selection listener that asks the
 * view model for more when the last row is selected. It then observes the view model's list, more
 * and empty data and starts the first load.
 */
package app.callbacks;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.presenter.ItemPresenter;

import base.LayoutConfig;

import binding.FragmentListPageBinding;

import catalog.CatalogHost;

import cc.solmedor.www.R;
import cc.solmedor.www.model.historycollection.ListEmptyModel;
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel;
import cc.solmedor.www.modules.historycollection.vm.CollectListVm;

import java.util.Collections;
import java.util.List;

import presenter.VideoPresenter;

/**
 * The collections page: the collected videos in rows of five; more load as the last row is reached.
 */
public final class ListPageFragment extends BaseHiltFragment<CollectListVm, FragmentListPageBinding> {
    private static final int COLUMNS = 5;
    private final ArrayObjectAdapter rows = new ArrayObjectAdapter(new CatalogHost());
    private final ClassPresenterSelector cards = new ClassPresenterSelector()
            .addClassPresenter(VideoRecommendDataModel.class, new VideoPresenter())
            .addClassPresenter(ListEmptyModel.class, new ItemPresenter());

    /**
     * Adds the placeholder only on true and clears nothing, so rows already shown stay; a null
     * value throws when unboxed.
     */
    public static void onStateChanged(ListPageFragment page, Boolean empty) {
        if (empty) page.addRows(Collections.singletonList(new ListEmptyModel()));
    }

    public static void onListChanged(ListPageFragment page, List list) {
        page.rows.clear();
        page.addRows(list);
    }

    public static void onSecondaryListChanged(ListPageFragment page, List list) {
        page.addRows(list);
    }

    /**
     * Slices list into rows of COLUMNS, so 12 items give rows of 5, 5 and 2. Each call starts a
     * new row, so a short last row of one page stays short when the next page is appended after
     * it.
     */
    private void addRows(List list) {
        for (int i = 0; i < list.size(); i += COLUMNS) {
            ArrayObjectAdapter row = new ArrayObjectAdapter(cards);
            row.addAll(0, list.subList(i, Math.min(i + COLUMNS, list.size())));
            rows.add(new ListRow(row));
        }
    }

    @NonNull
    @Override
    public LayoutConfig createLayout() {
        return new LayoutConfig(R.layout.fragment_list_page);
    }

    @Override
    public void initEvent() {
        getBinding().getListGrid().setAdapter(new ItemBridgeAdapter(rows));
        getBinding().getListGrid().addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            // With 4 rows, selecting row 3 calls loadMore, and every later selection of the last
            // row calls it again.
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // posted: the grid selects during its layout, when its rows must not change
                if (position >= rows.size() - 1) parent.post(() -> getViewModel().loadMore());
            }
        });
        getViewModel().getList().observe(this, new ClickCallbackDispatcher(this, 0));
        getViewModel().getMore().observe(this, new RecommendCallbackDispatcher(this, 0));
        getViewModel().getEmpty().observe(this, new CallbackDispatcher(this, 0));
        getViewModel().load();
    }
}
