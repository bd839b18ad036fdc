/*
 * Inflates a fixed layout into plain view holders, using the context of the first parent it sees.
 * Binding ignores the item, so every card shows the layout exactly as it was inflated.
 */
package app.ui.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class ItemPresenter extends Presenter {
    private Context context;

    @Override // androidx.leanback.widget.Presenter
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The cast is the only work done on bind. A holder of any other type throws
        // ClassCastException.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
    }

    @Override // androidx.leanback.widget.Presenter
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Captured once and reused for every later inflation, even when a different parent is
        // passed.
        if (this.context == null) {
            this.context = viewGroup.getContext();
        }
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(2131492940, viewGroup, false));
    }

    @Override // androidx.leanback.widget.Presenter
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    public static class ItemViewHolder extends Presenter.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
