package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

/**
 * Binding of activity_start_advert.xml, written by hand in the shape of a generated binding class.
 */
public final class ActivityStartAdvertBinding extends ViewDataBinding {
    public final ImageView img;
    public final TextView countdownText;

    private ActivityStartAdvertBinding(View root) {
        super(root);
        // Views of other types under these ids throw ClassCastException on bind; absent ids give
        // null.
        this.img = root.findViewById(R.id.img);
        this.countdownText = root.findViewById(R.id.countdown_text);
    }

    public static ActivityStartAdvertBinding bind(View root) {
        return new ActivityStartAdvertBinding(root);
    }
}
