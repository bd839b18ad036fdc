/*
 * Loading indicator inflated into this view at construction. The show and hide methods toggle only
 * the inner loading panel, not this view's own visibility.
 */
package cc.solmedor.www.modules.videodetail.normal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.PlayerLoadingBinding;

public final class PlayerLoadingView extends LinearLayout {
    private PlayerLoadingBinding binding;


    public PlayerLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerLoadingBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);

    }

    public void hideLoading() {
        binding.loadingPanel.setVisibility(GONE);
    }

    public void showLoading() {
        binding.loadingPanel.setVisibility(VISIBLE);
    }
}
