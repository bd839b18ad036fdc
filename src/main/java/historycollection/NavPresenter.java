/*
 * Leanback presenter that shows each NavModel item as a title row. onCreateViewHolder inflates the
 * row layout and wraps it in a NavViewHolder, which finds the title view and styles it once.
 * onBindViewHolder then writes the model's type name into that view.
 */
package historycollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import cc.solmedor.www.R;
import cc.solmedor.www.model.historycollection.NavModel;
import cc.solmedor.www.modules.historycollection.HistoryCollectionActivity;

import util.ToastUtils;

public class NavPresenter extends Presenter {



    public NavPresenter(HistoryCollectionActivity mContext) {

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_nav_view, parent, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Items of any other type are skipped, so a recycled row keeps whatever text it last
        // showed.
        if (item instanceof NavModel) {
            NavViewHolder holder = (NavViewHolder) viewHolder;
            holder.titleView.setText(((NavModel) item).getType_name());
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class NavViewHolder extends Presenter.ViewHolder {

        private TextView titleView;

        NavViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.receive_title_tv);
            View lineView = view.findViewById(R.id.receive_line);
            // Styling runs in the holder's constructor, so it is applied once per inflated row,
            // not on every bind.
            ToastUtils.applyTextStyle(titleView);
        }
    }
}
