package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

/**
 * Binding of activity_splash.xml, written by hand in the shape of a generated binding class.
 */
public final class ActivitySplashBinding extends ViewDataBinding {
    public final ImageView splashImg;

    private ActivitySplashBinding(View root) {
        super(root);
        // A missing splash_img gives null here, not an error; the failure shows only on first use.
        this.splashImg = root.findViewById(R.id.splash_img);
    }

    public static ActivitySplashBinding bind(View root) {
        return new ActivitySplashBinding(root);
    }
}
