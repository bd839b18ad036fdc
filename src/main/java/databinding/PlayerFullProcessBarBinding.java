/*
 * Binds the full-screen playback controls: a panel with a play/pause icon, a progress bar, and
 * text views for the current position and the total duration. inflate creates
 * player_full_process_bar without attaching it and adds the root to parent only when asked. Every
 * field is then resolved by id from that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.solmedor.www.R;

/**
 * View binding of player_full_process_bar.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerFullProcessBarBinding {
    public final View controlsPanel;
    public final ImageView playPauseIcon;
    public final ProgressBar progressBar;
    public final TextView positionText;
    public final TextView durationText;

    private PlayerFullProcessBarBinding(View root) {
        this.controlsPanel = root.findViewById(R.id.controls_panel);
        this.playPauseIcon = root.findViewById(R.id.play_pause_icon);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.positionText = root.findViewById(R.id.position_text);
        this.durationText = root.findViewById(R.id.duration_text);
    }

    public static PlayerFullProcessBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_full_process_bar, parent, false);
        // Adding the view after inflation, instead of inflating attached, lets the binding be
        // built from the inflated root rather than from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerFullProcessBarBinding(root);
    }
}
