package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cc.solmedor.www.R;

/**
 * View binding of player_bottom_bar.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerBottomBarBinding {
    public final ProgressBar progressBar;

    private PlayerBottomBarBinding(View root) {
        // Null if the layout has no view with this id.
        this.progressBar = root.findViewById(R.id.progress_bar);
    }

    public static PlayerBottomBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout's own root. It is added to parent
        // afterwards only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.player_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerBottomBarBinding(root);
    }
}
