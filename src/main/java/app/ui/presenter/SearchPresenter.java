/*
 * Presents a search card. The search container forwards clicks to the surrounding grid through the
 * shared ParentGridClickListener. The close image gets a MultiClickListener built with this
 * presenter and the value 3. openSearch starts SearchActivity from the host's activity. The
 * context is taken from the first parent and reused for inflation.
 */
package app.ui.presenter;

import list.ListHost;

import app.dialog.MultiClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.search.SearchActivity;

public class SearchPresenter extends Presenter {
    private Context context;
    private final ListHost host;

    public SearchPresenter(ListHost listHost) {
        this.host = listHost;
    }

    /**
     * The activity comes from the host when this is called, not when the presenter is built.
     */
    public static void openSearch(SearchPresenter this$0, View view) {
        SearchActivity.Launcher.start(this$0.host.requireActivity());
    }

    @Override // androidx.leanback.widget.Presenter
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
        // The same singleton listener is set on every card, so no per-card state exists.
        searchViewHolder.primaryView.setOnClickListener(ParentGridClickListener.INSTANCE);
        // A fresh listener is created on each bind, which replaces any listener set earlier.
        searchViewHolder.secondaryView.setOnClickListener(new MultiClickListener(this, 3));
    }

    @Override // androidx.leanback.widget.Presenter
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View inflate = LayoutInflater.from(this.context).inflate(2131492941, parent, false);
        return new SearchViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.Presenter
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * The views are looked up once and not null-checked. A missing id only shows up as a failure
     * when onBindViewHolder sets the listeners.
     */
    public static class SearchViewHolder extends Presenter.ViewHolder {
        private final View primaryView;
        private final View secondaryView;

        public SearchViewHolder(View view) {
            super(view);
            this.primaryView = view.findViewById(R.id.search_container);
            this.secondaryView = view.findViewById(R.id.search_close_img);
        }
    }
}
