/*
 * Message panel explaining why a video can't play, with an optional action button.
 * showPermissionMessage chooses the label, message and button handler from a permission code,
 * shows the panel, and puts the given status text in front of the message. hideMessage hides the
 * panel again.
 */
package cc.solmedor.www.modules.videodetail.normal.widget;

import listeners.NoOpClickListener;

import stringutils.StringUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.PlayerNoPermissionBinding;

public final class PlayerNoPermissionView extends LinearLayout {
    public static final int DEFAULT_STATE = 0;
    private PlayerNoPermissionBinding binding;

    private OnClickListener actionListener;

    public PlayerNoPermissionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerNoPermissionBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );

    }

    /**
     * Clicks do nothing until setActionListener supplies a listener.
     */
    private void onActionClick(View view) {
        if (actionListener != null) {
            actionListener.onClick(view);
        }
    }

    public void hideMessage() {
        binding.messagePanel.setVisibility(GONE);
    }

    public void setActionListener(OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void showPermissionMessage(int permission, String exceptStatus) {
        String label = "";
        String message;
        // Code 2 routes the button to onActionClick and 1025 installs NoOpClickListener.INSTANCE.
        // Any other code, not just 3, clears the label, so the button is hidden with its handler
        // left as it was.
        switch (permission) {
            case 2: {
                binding.actionButton.setOnClickListener(this::onActionClick);
                label = "去登录";
                message = "登录账号观看视频";
                break;
            }
            case 1025: {
                binding.actionButton.setOnClickListener(NoOpClickListener.INSTANCE);
                label = "去开通";
                message = "开通会员观看视频";
                break;
            }
            default:
            case 3: {
                label = "";
                message = "抱歉，该视频暂时无法观看";
                break;
            }
        }
        binding.messagePanel.setVisibility(VISIBLE);
        if (StringUtils.isEmpty(label)) {
            binding.actionButton.setVisibility(GONE);
        } else {
            binding.actionButton.setVisibility(VISIBLE);
            binding.actionButtonLabel.setText(label);
        }
        // A null exceptStatus is concatenated as the text "null" in front of the message.
        binding.messageText.setText(exceptStatus + message);

    }
}
