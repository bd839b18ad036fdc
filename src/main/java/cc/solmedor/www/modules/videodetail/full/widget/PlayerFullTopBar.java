/*
 * Full-screen top bar whose layout is inflated into this view at construction. setTitle writes the
 * title text, and showTopBar and hideTopBar switch only the inner panel's visibility, leaving this
 * view itself as it is.
 */
package cc.solmedor.www.modules.videodetail.full.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.PlayerFullTopBarBinding;

public final class PlayerFullTopBar extends LinearLayout {

    private PlayerFullTopBarBinding binding;

    public PlayerFullTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerFullTopBarBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);
    }

    public void hideTopBar() {
        binding.panel.setVisibility(GONE);
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public void showTopBar() {
        binding.panel.setVisibility(VISIBLE);
    }
}
