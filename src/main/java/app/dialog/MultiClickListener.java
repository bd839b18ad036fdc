/*
 * Routes one click to one of twelve handlers, chosen by the index fixed at construction, and casts
 * the target to the type that case expects. Most cases pass the target and the clicked view to a
 * static helper. Case 7 runs a login check and may open a logout confirmation, and case 8 calls a
 * method on the target itself. Any index outside 0 to 10 falls to the PlayerErrorView secondary
 * handler.
 */
package app.dialog;

import app.notice.NoticeDialog;
import app.ui.action.DialogActionHandler;
import app.ui.button.ButtonClickHandler;
import app.ui.list.ListClickHandler;
import app.ui.listener.ItemClickHandler;
import app.ui.presenter.SearchPresenter;
import app.upgrade.UpgradeDialog;
import app.helper.AppConfig;
import util.ToastUtils;
import app.videodetail.action.VideoDetailRightActionPresenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cc.solmedor.www.modules.settings.SettingsActivity;
import cc.solmedor.www.modules.settings.SettingsClickListener;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullErrorView;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerErrorView;

public final class MultiClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public MultiClickListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // ConfirmDialog uses this case for its left button, so that button runs
                // rightListener and then dismisses.
                ConfirmDialog.invokeRightClick((ConfirmDialog) this.target, view);
                return;
            case 1:
                ItemClickHandler.onItemClick((ItemClickHandler) this.target, view);
                return;
            case 2:
                ListClickHandler.onListClick((ListClickHandler) this.target, view);
                return;
            case 3:
                SearchPresenter.openSearch((SearchPresenter) this.target, view);
                return;
            case 4:
                DialogActionHandler.onDialogAction((DialogActionHandler) this.target, view);
                return;
            case 5:
                NoticeDialog.openNoticeDetail((NoticeDialog) this.target, view);
                return;
            case 6:
                ButtonClickHandler.onButtonClick((ButtonClickHandler) this.target, view);
                return;
            case 7:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // A logged-out user gets only a toast asking them to log in first, and no dialog
                // opens.
                if (!AppConfig.isLoggedIn()) {
                    ToastUtils.show("请先登录");
                    return;
                } else {
                    // Mask 36 keeps the strings as given and forces hideLeftButton false.
                    // show$default makes "点错了" the right button text and "确定" the left one, and
                    // the SettingsClickListener becomes rightListener, which the left button runs.
                    ConfirmDialog.Companion.show$default(ConfirmDialog.Companion, settingsActivity, "确定要退出当前登录账号吗", false, "点错了", "确定", null, new SettingsClickListener(settingsActivity, 1), 36);
                    return;
                }
            case 8:
                Intrinsics.checkNotNullParameter((UpgradeDialog) this.target, "this$0");
                ((UpgradeDialog) this.target).onActionClick();
                return;
            case 9:
                PlayerFullErrorView.onPrimaryClick((PlayerFullErrorView) this.target, view);
                return;
            case 10:
                VideoDetailRightActionPresenter.onCollectClick((VideoDetailRightActionPresenter) this.target, view);
                return;
            default:
                // Reached for index 11 and for any value not listed above, including negatives.
                PlayerErrorView.onSecondaryClick((PlayerErrorView) this.target, view);
                return;
        }
    }
}
