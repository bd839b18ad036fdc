package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

import widget.PageGridView;

/**
 * Binding of fragment_recommend.xml, written by hand in the shape of a generated binding class.
 */
public final class RecommendBinding extends ViewDataBinding {
    public final PageGridView gridView;

    private RecommendBinding(View root) {
        super(root);
        this.gridView = root.findViewById(R.id.grid_view);
    }

    /**
     * Looks the grid up in an already inflated view; nothing is inflated here.
     */
    public static RecommendBinding bind(View root) {
        return new RecommendBinding(root);
    }
}
