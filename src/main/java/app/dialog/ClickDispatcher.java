/*
 * Routes one click to one of seven handlers, picked by the index fixed at construction, with the
 * target cast to the type that index expects. A wrong pairing of index and target fails with
 * ClassCastException only when the click happens. Cases 1, 2 and 5 null-check the target and call
 * it directly; the other cases pass the target and the clicked view to a static helper.
 */
package app.dialog;

import app.base.BaseDialog;
import app.helper.ViewClickHandler;
import app.notice.NoticeDialog;
import app.videodetail.action.VideoDetailRightActionPresenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullNoPermissionView;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerErrorView;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; any value other than 0 to 5, including a negative one,
     * falls through to the PlayerErrorView handler.
     */
    public final int index;
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // ConfirmDialog gives this case to its right button; invokeLeftClick runs
                // leftListener if one is set, then dismisses the dialog.
                ConfirmDialog.invokeLeftClick((ConfirmDialog) this.target, view);
                return;
            case 1:
                Intrinsics.checkNotNullParameter((BaseDialog) this.target, "this$0");
                ((BaseDialog) this.target).dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter((NoticeDialog) this.target, "this$0");
                ((NoticeDialog) this.target).dismiss();
                return;
            case 3:
                ViewClickHandler.handleClick((ViewClickHandler) this.target, view);
                return;
            case 4:
                PlayerFullNoPermissionView.onPrimaryClick((PlayerFullNoPermissionView) this.target, view);
                return;
            case 5:
                // A null argument is passed to enterFullScreen, whatever view was clicked.
                Intrinsics.checkNotNullParameter((VideoDetailRightActionPresenter) this.target, "this$0");
                ((VideoDetailRightActionPresenter) this.target).enterFullScreen(null);
                return;
            default:
                PlayerErrorView.onPrimaryClick((PlayerErrorView) this.target, view);
                return;
        }
    }
}
