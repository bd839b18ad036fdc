package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

import widget.PageGridView;

/**
 * Binding of fragment_mine.xml, written by hand in the shape of a generated binding class.
 */
public final class FragmentMineBinding extends ViewDataBinding {
    public final PageGridView verticalGrid;

    /**
     * Views are looked up once, when bound.
     */
    private FragmentMineBinding(View root) {
        super(root);
        // findViewById gives null when the layout lacks vertical_grid.
        this.verticalGrid = root.findViewById(R.id.vertical_grid);
    }

    public static FragmentMineBinding bind(View root) {
        return new FragmentMineBinding(root);
    }
}
