/*
 * Looks up the main screen's title area, its search and history buttons, the main grid and the
 * page container by id, once, when bind(View) builds it.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.main.widget.MainVerticalGridView;

/**
 * Binding of activity_main.xml, written by hand in the shape of a generated binding class.
 */
public final class ActivityMainBinding extends ViewDataBinding {
    public final View titleContainer;
    public final View searchBt;
    public final View historyBt;
    public final MainVerticalGridView mainGridView;
    public final View pageContainer;

    private ActivityMainBinding(View root) {
        super(root);
        this.titleContainer = root.findViewById(R.id.title_container);
        this.searchBt = root.findViewById(R.id.search_bt);
        this.historyBt = root.findViewById(R.id.history_bt);
        // findViewById is generic, so the view under this id is cast here; a view of another type
        // makes bind throw ClassCastException.
        this.mainGridView = root.findViewById(R.id.main_grid_view);
        this.pageContainer = root.findViewById(R.id.page_container);
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
