/*
 * Full-screen message telling the viewer why a video can't play, with an optional action button.
 * showPermissionMessage picks the button label, message and click handler from a permission code,
 * then puts the given status text in front of the message. Clicks from either handler go to the
 * one listener set by setActionListener, and nothing happens while it is null.
 */
package cc.solmedor.www.modules.videodetail.full.widget;

import stringutils.StringUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.dialog.ClickDispatcher;

import databinding.PlayerFullNoPermissionBinding;

public final class PlayerFullNoPermissionView extends LinearLayout {
    private PlayerFullNoPermissionBinding binding;


    private View.OnClickListener actionListener;

    public PlayerFullNoPermissionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerFullNoPermissionBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );

    }

    public static void onPrimaryClick(PlayerFullNoPermissionView permissionView, View view) {
        if (permissionView.actionListener != null) {
            permissionView.actionListener.onClick(view);
        }
    }

    private void onSecondaryClick(View view) {
        if (actionListener != null) {
            actionListener.onClick(view);
        }
    }

    public void focusActionButton() {
        binding.actionButton.requestFocus();
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void showPermissionMessage(int permission, String exceptStatus) {
        String label = "";
        String message;
        // Codes 2 and 1025 each install a button handler and a label. Any other code, not only 3,
        // falls to the last case, which clears the label, so the button is hidden and keeps
        // whatever handler it had before.
        switch (permission) {
            case 2: {
                binding.actionButton.setOnClickListener(new ClickDispatcher(this, 4));
                label = "去登录";
                message = "登录账号观看视频";
                break;
            }
            case 1025: {
                binding.actionButton.setOnClickListener(this::onSecondaryClick);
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
        if (StringUtils.isEmpty(label)) {
            binding.actionButton.setVisibility(GONE);
        } else {
            binding.actionButton.setVisibility(VISIBLE);
            binding.actionButtonLabel.setText(label);
        }
        // This is plain string concatenation, so a null exceptStatus shows as the text "null"
        // before the message.
        binding.messageText.setText(exceptStatus + message);
        binding.messagePanel.setVisibility(VISIBLE);

    }
}
