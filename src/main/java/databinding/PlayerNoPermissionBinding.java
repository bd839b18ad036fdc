/*
 * Binds the windowed no-permission layout: a message panel with its message text, and an action
 * button whose caption lives in the separate actionButtonLabel view. The constructor resolves all
 * four fields from the root that inflate creates. inflate adds that root to parent only when
 * attachToParent is true, and in that case parent must be non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.solmedor.www.R;

/**
 * View binding of player_no_permission.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerNoPermissionBinding {
    public final View messagePanel;
    public final View actionButton;
    public final TextView actionButtonLabel;
    public final TextView messageText;

    private PlayerNoPermissionBinding(View root) {
        this.messagePanel = root.findViewById(R.id.message_panel);
        this.actionButton = root.findViewById(R.id.action_button);
        this.actionButtonLabel = root.findViewById(R.id.action_button_label);
        this.messageText = root.findViewById(R.id.message_text);
    }

    public static PlayerNoPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_no_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerNoPermissionBinding(root);
    }
}
