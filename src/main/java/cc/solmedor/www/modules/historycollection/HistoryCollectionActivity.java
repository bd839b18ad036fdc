/*
 * Shows two tabs above a page area and swaps in the fragment of the selected tab. Selecting a tab
 * marks that tab's view selected and calls showPage. showPage hides the old page, adds or shows
 * the new one and sets their visibility hints. The activity also builds the Hilt activity
 * component lazily, injects itself once a context exists, and hands out Hilt's view model factory.
 */
package cc.solmedor.www.modules.historycollection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ListPageFragment;

import base.BaseBindingActivity;
import base.LayoutConfig;

import binding.ActivityHistoryCollectionBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.lib.base.BaseViewModel;
import cc.solmedor.www.model.historycollection.NavModel;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import historycollection.NavPresenter;

import list.ListHost;

/**
 * The history and collections screen: a tab per page, the selected tab's page below. A Hilt host, so
 * that its pages can be Hilt fragments.
 */
public final class HistoryCollectionActivity extends BaseBindingActivity<BaseViewModel, ActivityHistoryCollectionBinding> implements GeneratedComponentManager<Object> {
    @EntryPoint
    @InstallIn(ActivityComponent.class)
    public interface Injector {
        void inject(HistoryCollectionActivity activity);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HistoryCollectionActivity.class));
    }

    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;
    /**
     * Each page is created with the activity and reused; pages[i] is shown for the tab at position
     * i.
     */
    private final Fragment[] pages = {new ListHost(), new ListPageFragment()};
    /**
     * Stays -1 until the first showPage, so nothing is hidden on that call.
     */
    private int currentPage = -1;

    public HistoryCollectionActivity() {
        addOnContextAvailableListener(context -> {
            // The flag keeps injection to one, even if the listener fires again.
            if (!injected) {
                injected = true;
                ((Injector) generatedComponent()).inject(this);
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the field is volatile, so a thread that skips the lock still
        // sees a fully built manager, and only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected LayoutConfig createLayoutConfig() {
        return new LayoutConfig(R.layout.activity_history_collection);
    }

    @Override
    public void setupViews() {
        ArrayObjectAdapter tabs = new ArrayObjectAdapter(new NavPresenter(this));
        tabs.add(new NavModel(0, "观看历史"));
        tabs.add(new NavModel(1, "我的收藏"));
        getBinding().getNavGrid().setAdapter(new ItemBridgeAdapter(tabs));
        getBinding().getNavGrid().setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Marks only the view of the selected holder as selected and clears the rest; a
                // null child clears them all.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setSelected(child != null && parent.getChildAt(i) == child.itemView);
                }
                if (position >= 0) showPage(position);
            }
        });
        // Shows page 0 at once; when the grid then selects position 0, showPage returns early
        // because that page is already current.
        showPage(0);
        getBinding().getNavGrid().requestFocus();
    }

    @SuppressWarnings("deprecation")
    private void showPage(int position) {
        // Selecting the tab that is already shown does nothing, so repeated selection callbacks
        // build no transactions.
        if (position == currentPage) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage >= 0) transaction.hide(pages[currentPage]);
        // Each fragment is added only on first use, so it keeps its state across tab switches;
        // later switches only hide and show it.
        if (pages[position].isAdded()) transaction.show(pages[position]); else transaction.add(R.id.page_content, pages[position]);
        // commitNow runs the transaction at once, so the pages are added or shown before their
        // visibility hints change below.
        transaction.commitNow();
        if (currentPage >= 0) pages[currentPage].setUserVisibleHint(false);
        pages[position].setUserVisibleHint(true);
        currentPage = position;
    }
}
