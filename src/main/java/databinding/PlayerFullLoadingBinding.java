package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.solmedor.www.R;

/**
 * View binding of player_full_loading.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerFullLoadingBinding {
    public final View loadingPanel;

    /**
     * Null if no view has this id.
     */
    private PlayerFullLoadingBinding(View root) {
        this.loadingPanel = root.findViewById(R.id.loading_panel);
    }

    public static PlayerFullLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the layout's root. It is added to parent only on
        // request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.player_full_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerFullLoadingBinding(root);
    }
}
