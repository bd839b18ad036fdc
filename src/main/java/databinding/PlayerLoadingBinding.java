package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.solmedor.www.R;

/**
 * View binding of player_loading.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerLoadingBinding {
    public final View loadingPanel;

    private PlayerLoadingBinding(View root) {
        // Null when the id is absent.
        this.loadingPanel = root.findViewById(R.id.loading_panel);
    }

    public static PlayerLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflate with attach false returns the layout's root. It is added to parent afterwards
        // when asked, so parent must then be non-null.
        View root = inflater.inflate(R.layout.player_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerLoadingBinding(root);
    }
}
