/*
 * Full-screen loading indicator whose layout is inflated into this view at construction.
 * showLoading and hideLoading only switch the inner loading panel between visible and gone, and
 * leave this view's own visibility as it is.
 */
package cc.solmedor.www.modules.videodetail.full.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.PlayerFullLoadingBinding;

public final class PlayerFullLoadingView extends LinearLayout {
    private PlayerFullLoadingBinding binding;


    public PlayerFullLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerFullLoadingBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);

    }

    public void hideLoading() {
        binding.loadingPanel.setVisibility(GONE);
    }

    public void showLoading() {
        binding.loadingPanel.setVisibility(VISIBLE);
    }
}
