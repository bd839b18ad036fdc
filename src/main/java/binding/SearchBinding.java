package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.search.wdiget.SearchVerticalGridView;

/**
 * Binding of search.xml, written by hand in the shape of a generated binding class.
 */
public final class SearchBinding extends ViewDataBinding {
    public final SearchVerticalGridView searchGrid;

    private SearchBinding(View root) {
        super(root);
        // The view under search_grid must be a SearchVerticalGridView, else bind throws
        // ClassCastException.
        this.searchGrid = root.findViewById(R.id.search_grid);
    }

    public static SearchBinding bind(View root) {
        return new SearchBinding(root);
    }
}
