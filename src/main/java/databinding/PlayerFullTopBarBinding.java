/*
 * Binds the full-screen top bar. It gives callers the bar's panel and its title text view, found
 * by id in the newly inflated layout. inflate adds that layout to parent only when attachToParent
 * is true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.solmedor.www.R;

/**
 * View binding of player_full_top_bar.xml, written by hand in the shape of a generated binding class.
 */
public final class PlayerFullTopBarBinding {
    public final View panel;
    public final TextView titleText;

    private PlayerFullTopBarBinding(View root) {
        this.panel = root.findViewById(R.id.panel);
        this.titleText = root.findViewById(R.id.title_text);
    }

    public static PlayerFullTopBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_full_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerFullTopBarBinding(root);
    }
}
