/*
 * Shows a notice's title and intro with one of two button rows, chosen by the notice's
 * content_empty flag. BaseDialog calls bindViews with the inflated layout. bindViews looks up
 * seven views, hides both rows, then shows the force row when content_empty is 1 and the
 * cancel/confirm row otherwise. It focuses one button in the visible row and attaches the click
 * listeners. Cancel dismisses through ClickDispatcher index 2, and confirm opens the notice detail
 * page through MultiClickListener index 5.
 */
package app.notice;

import app.base.BaseDialog;
import app.common.IndexedClickListener;
import app.config.AppConfig;
import app.dialog.ClickDispatcher;
import app.dialog.MultiClickListener;
import urlutil.UrlUtils;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.solmedor.www.R;
import cc.solmedor.www.model.notice.NoticeModel;
import cc.solmedor.www.modules.webview.WebViewActivity;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class NoticeDialog extends BaseDialog {
    /**
     * These view fields stay null until bindViews assigns them; each later read is guarded by a
     * check that throws UninitializedPropertyAccessException.
     */
    public TextView contentView;
    public LinearLayout forceButton;
    public LinearLayout unFocusContainer;
    public LinearLayout cancelButton;
    public LinearLayout confirmButton;
    public LinearLayout forceButtonContainer;
    public TextView titleView;
    private final NoticeModel notice;
    private final FragmentActivity activity;

    /**
     * Builds the detail address by joining, in order, the configured base URL, the joined API path
     * and the notice id; for id 42 the address ends with "/notice_detail_view?id=42". The page is
     * started before dismiss, using the activity stored at construction.
     */
    public static final void openNoticeDetail(NoticeDialog noticeDialog, View view) {
        Intrinsics.checkNotNullParameter(noticeDialog, "this$0");
        WebViewActivity.start(noticeDialog.activity, AppConfig.getInstance().getBaseUrl() + UrlUtils.join("/xgtv.php/v1", "/") + "/notice_detail_view?id=" + noticeDialog.notice.getId());
        noticeDialog.dismiss();
    }

    @Override
    protected void bindViews(FragmentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.content)");
        this.contentView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.un_focus_container);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.un_focus_container)");
        this.unFocusContainer = (LinearLayout) findViewById3;
        View findViewById4 = view.findViewById(R.id.cancel_bt);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.cancel_bt)");
        this.cancelButton = (LinearLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.confirm_bt);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.confirm_bt)");
        this.confirmButton = (LinearLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.force_bt_container);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.force_bt_container)");
        this.forceButtonContainer = (LinearLayout) findViewById6;
        View findViewById7 = view.findViewById(R.id.force_bt);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.force_bt)");
        this.forceButton = (LinearLayout) findViewById7;
        LinearLayout linearLayout = this.forceButtonContainer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forceBtContainer");
            throw null;
        } else {
            // Both rows start as GONE so that exactly one ends up VISIBLE below.
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout2 = this.unFocusContainer;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("unFocusContainer");
                throw null;
            } else {
                linearLayout2.setVisibility(View.GONE);
                // Holds the button that will get focus: it starts as the cancel button and is
                // replaced by the force button when the force row is shown.
                LinearLayout linearLayout3 = this.cancelButton;
                // A value of 1 selects the force row; any other value, such as 0 or 2, selects the
                // row with cancel and confirm.
                if (notice.getContent_empty() == 1) {
                    LinearLayout linearLayout4 = this.forceButtonContainer;
                    if (linearLayout4 != null) {
                        linearLayout4.setVisibility(View.VISIBLE);
                        linearLayout3 = this.forceButton;
                        if (linearLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("forceBt");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("forceBtContainer");
                        throw null;
                    }
                } else {
                    LinearLayout linearLayout5 = this.unFocusContainer;
                    if (linearLayout5 != null) {
                        linearLayout5.setVisibility(View.VISIBLE);
                        // In this branch the focus target is still the cancel button, so it is
                        // checked here before requestFocus below.
                        if (linearLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cancelBt");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("unFocusContainer");
                        throw null;
                    }
                }
                // Focus goes to the single button chosen above, which sits inside the row just
                // made visible.
                linearLayout3.requestFocus();
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(notice.getTitle());
                    TextView textView2 = this.contentView;
                    if (textView2 != null) {
                        textView2.setText(notice.getIntro());
                        // All three buttons get listeners even though one row stays GONE; views
                        // set GONE receive no clicks, so only the visible row responds.
                        LinearLayout focusView = this.cancelButton;
                        if (focusView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cancelBt");
                            throw null;
                        }
                        // Index 2 of ClickDispatcher only dismisses the dialog.
                        focusView.setOnClickListener(new ClickDispatcher(this, 2));
                        LinearLayout forceBtnView = this.forceButton;
                        if (forceBtnView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("forceBt");
                            throw null;
                        }
                        // The force button's handler is the one IndexedClickListener selects for
                        // index 3.
                        forceBtnView.setOnClickListener(new IndexedClickListener(this, 3));
                        LinearLayout confirmButton = this.confirmButton;
                        if (confirmButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("confirmBt");
                            throw null;
                        }
                        // Index 5 of MultiClickListener calls openNoticeDetail, which opens the
                        // page and then dismisses.
                        confirmButton.setOnClickListener(new MultiClickListener(this, 5));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
        }
    }

    @Override
    protected int getDialogHeight() {
        // Height is 365 dp scaled to pixels; the width of 0 is passed to BaseDialog as is.
        return AutoSizeUtils.dp2px(getContext(), 365.0F);
    }

    @Override
    protected int getDialogWidth() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 2131493070;
    }

    /**
     * notice must be non-null by the time bindViews runs, because its getters are called there
     * without checks. The stored activity is read only by openNoticeDetail.
     */
    public NoticeDialog(NoticeModel notice, FragmentActivity activity) {
        this.notice = notice;
        this.activity = activity;
    }
}
