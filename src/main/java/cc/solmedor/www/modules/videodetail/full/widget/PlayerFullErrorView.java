/*
 * Full-screen error panel with two buttons whose clicks are passed to listeners set from outside.
 * The layout is inflated into this view in the constructor, so the binding exists before any other
 * call. showErrorPanel and hideErrorPanel change only the inner error panel's visibility.
 */
package cc.solmedor.www.modules.videodetail.full.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.dialog.MultiClickListener;

import databinding.PlayerFullErrorBinding;

public final class PlayerFullErrorView extends LinearLayout {
    private PlayerFullErrorBinding binding;

    private View.OnClickListener primaryClickListener;
    private View.OnClickListener secondaryClickListener;


    public PlayerFullErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerFullErrorBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);

        binding.primaryButton.setOnClickListener(new MultiClickListener(this, 9));

        // The field is read on each click, so a listener set after construction still applies, and
        // a null listener makes the click do nothing.
        binding.secondaryButton.setOnClickListener(v -> {
            if (secondaryClickListener != null) {
                secondaryClickListener.onClick(v);
            }
        });

    }

    /**
     * Static, and takes the view explicitly; it does nothing while no primary listener is set.
     */
    public static void onPrimaryClick(PlayerFullErrorView errorView, View v) {
            if (errorView.primaryClickListener != null) {
                errorView.primaryClickListener.onClick(v);
            }
    }

    public void hideErrorPanel() {
        binding.errorPanel.setVisibility(GONE);
    }

    public void focusPrimaryButton() {
        binding.primaryButton.requestFocus();
    }

    public void setPrimaryClickListener(View.OnClickListener primaryClickListener) {
        this.primaryClickListener = primaryClickListener;
    }

    public void setSecondaryClickListener(View.OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    public void showErrorPanel() {
        binding.errorPanel.setVisibility(VISIBLE);
    }
}
