/*
 * Error panel with two buttons whose clicks are forwarded to listeners set from outside. Each
 * button gets a dispatcher object built with this view and a number. The static onPrimaryClick and
 * onSecondaryClick take the view explicitly and do nothing while the matching listener is null.
 * showErrorPanel and hideErrorPanel switch only the inner error panel.
 */
package cc.solmedor.www.modules.videodetail.normal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.dialog.ClickDispatcher;
import app.dialog.MultiClickListener;

import databinding.PlayerErrorBinding;

public final class PlayerErrorView extends LinearLayout {
    private PlayerErrorBinding binding;


    private OnClickListener primaryClickListener;
    private OnClickListener secondaryClickListener;

    public PlayerErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerErrorBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);

        binding.primaryButton.setOnClickListener(new ClickDispatcher(this, 6));

        binding.secondaryButton.setOnClickListener(new MultiClickListener(this, 11));

    }

    /**
     * The field is read on each call, so a listener set after construction still applies.
     */
    public static void onPrimaryClick(PlayerErrorView errorView, View v) {
            if (errorView.primaryClickListener != null) {
                errorView.primaryClickListener.onClick(v);
            }
    }

    public static void onSecondaryClick(PlayerErrorView errorView, View v) {
            if (errorView.secondaryClickListener != null) {
                errorView.secondaryClickListener.onClick(v);
            }
    }

    public void hideErrorPanel() {
        binding.errorPanel.setVisibility(GONE);
    }

    /**
     * Passing null turns primary clicks into no-ops, through the null check in onPrimaryClick.
     */
    public void setPrimaryClickListener(OnClickListener primaryClickListener) {
        this.primaryClickListener = primaryClickListener;
    }

    public void setSecondaryClickListener(OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    public void showErrorPanel() {
        binding.errorPanel.setVisibility(VISIBLE);
    }
}
