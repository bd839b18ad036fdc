/*
 * Shows a two-button confirmation dialog whose texts, callbacks and left-button visibility are
 * fixed at construction. BaseDialog calls bindViews with the inflated layout. bindViews looks up
 * the views, fills in the texts, hides the left button when asked, gives focus to a visible button
 * and attaches the click listeners. Each button click runs at most one stored callback and then
 * dismisses the dialog. Companion.show$default applies defaults from a bit mask and shows a new
 * instance through the activity's support FragmentManager.
 */
package app.dialog;

import app.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.solmedor.www.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class ConfirmDialog extends BaseDialog {
    /**
     * The single instance through which callers reach show$default.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * These view fields stay null until bindViews assigns them; reading one earlier through the
     * checks below throws UninitializedPropertyAccessException.
     */
    public TextView leftButtonTextView;
    public LinearLayout leftButtonView;
    public TextView rightButtonTextView;
    public LinearLayout rightButtonView;
    public TextView titleView;
    private final View.OnClickListener leftListener;

    private final String title;
    private final String rightButtonText;
    private final String leftButtonText;
    private final View.OnClickListener rightListener;
    /**
     * When true, bindViews sets the left button GONE and puts focus on the right button instead.
     */
    private final boolean hideLeftButton;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        // Each set bit of i replaces the matching argument with its default value.
        public static void show$default(Companion companion, FragmentActivity fragmentActivity, String str, boolean z, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, int i) {
            // Worked example from SettingsActivity: mask 36 is 32 + 4, so of these branches only
            // the bit 4 one runs, z becomes false, and the given title and both button texts are
            // kept.
            if ((i & 2) != 0) {
                str = "";
            }
            if ((i & 4) != 0) {
                z = false;
            }
            if ((i & 8) != 0) {
                str2 = "";
            }
            if ((i & 16) != 0) {
                str3 = "";
            }
            if ((i & 64) != 0) {
                onClickListener2 = null;
            }
            // These checks run after the defaults are applied, so title and str3 must be non-null
            // once masked; str2 is not checked.
            Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
            Intrinsics.checkNotNullParameter(str, "title");
            Intrinsics.checkNotNullParameter(str3, "confirmButtonText");
            // Arguments are reordered here: str2 becomes the right button text, str3 the left
            // button text, leftListener is always null and onClickListener2 becomes rightListener.
            // In the settings logout call, "确定" therefore lands on the left button and the logout
            // listener becomes rightListener.
            new ConfirmDialog(str, str2, str3, null, onClickListener2, z).show(fragmentActivity.getSupportFragmentManager(), ConfirmDialog.class.getName());
        }
    }

    /**
     * Runs rightListener when one is set and then always dismisses. The listener runs while the
     * dialog is still showing, and if it throws, dismiss is skipped. bindViews attaches this to
     * the left button through MultiClickListener index 0, so in the settings example pressing "确定"
     * triggers the logout listener.
     */
    public static void invokeRightClick(ConfirmDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        View.OnClickListener onClickListener = dialog.rightListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        dialog.dismiss();
    }

    /**
     * Same steps with leftListener, reached from the right button through ClickDispatcher index 0.
     * show$default always passes a null leftListener, so for dialogs it creates this click only
     * dismisses.
     */
    public static void invokeLeftClick(ConfirmDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        View.OnClickListener onClickListener = dialog.leftListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        dialog.dismiss();
    }

    @Override // app.base.BaseDialog
    protected void bindViews(FragmentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        // checkNotNullExpressionValue throws if the layout lacks this id, so a missing view fails
        // here rather than at its first use.
        View findViewById = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.left_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.left_button)");
        this.leftButtonView = (LinearLayout) findViewById2;
        View findViewById3 = view.findViewById(R.id.left_button_text);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.left_button_text)");
        this.leftButtonTextView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.right_button);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.right_button)");
        this.rightButtonView = (LinearLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.right_button_text);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.right_button_text)");
        this.rightButtonTextView = (TextView) findViewById5;
        TextView titleView2 = this.titleView;
        if (titleView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        titleView2.setText(this.title);
        TextView textView = this.leftButtonTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftButtonTextView");
            throw null;
        }
        textView.setText(this.leftButtonText);
        TextView textView2 = this.rightButtonTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightButtonTextView");
            throw null;
        }
        textView2.setText(this.rightButtonText);
        LinearLayout focusView;
        // With the left button gone, focus moves to the right button so a
        // focusable button is always selected.
        if (this.hideLeftButton) {
            getLeftButtonView().setVisibility(View.GONE);
            focusView = this.rightButtonView;
            if (focusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightButtonView");
                throw null;
            }
        } else {
            focusView = getLeftButtonView();
        }
        focusView.requestFocus();
        getLeftButtonView().setOnClickListener(new MultiClickListener(this, 0));
        LinearLayout linearLayout = this.rightButtonView;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightButtonView");
            throw null;
        }
        linearLayout.setOnClickListener(new ClickDispatcher(this, 0));
    }

    @Override
    protected int getDialogHeight() {
        // Both sizes are given in dp and scaled to pixels for the current screen: 450 dp tall here
        // and 180 dp wide below.
        return AutoSizeUtils.dp2px(getContext(), 450.0F);
    }

    @Override
    protected int getDialogWidth() {
        return AutoSizeUtils.dp2px(getContext(), 180.0F);
    }

    @Override
    protected int getLayoutId() {
        return 2131492911;
    }

    /**
     * Throws instead of returning null when called before bindViews has set the field.
     */
    public final LinearLayout getLeftButtonView() {
        LinearLayout linearLayout = this.leftButtonView;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("leftButtonView");
        throw null;
    }

    /**
     * Values are stored as given. Texts go to setText without checks, and a null listener makes
     * its button only dismiss the dialog.
     */
    public ConfirmDialog(String title, String rightButtonText, String leftButtonText, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean hideLeftButton) {
        this.title = title;
        this.rightButtonText = rightButtonText;
        this.leftButtonText = leftButtonText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.hideLeftButton = hideLeftButton;
    }
}
