/*
 * Gives typed access to the player_error layout. The constructor looks up the primary button, the
 * secondary button and the error panel by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.solmedor.www.R;

/**
 * View binding of player_error.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerErrorBinding {
    public final View primaryButton;
    public final View secondaryButton;
    public final View errorPanel;

    private PlayerErrorBinding(View root) {
        this.primaryButton = root.findViewById(R.id.primary_button);
        this.secondaryButton = root.findViewById(R.id.secondary_button);
        this.errorPanel = root.findViewById(R.id.error_panel);
    }

    public static PlayerErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_error, parent, false);
        // The layout is inflated unattached and added here only on request, so inflate returns the
        // inflated root rather than parent. When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerErrorBinding(root);
    }
}
