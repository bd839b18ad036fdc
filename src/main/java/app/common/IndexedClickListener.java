package app.common;

import android.view.View;

import app.notice.NoticeDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener whose index picks the handler; target must match that case's cast.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 3 exists and every other index falls into it, so target must be a NoticeDialog
        // or the cast throws.
        switch (this.index) {
            case 3:
            default:
                // The force button of a notice without a detail page only closes it.
                Intrinsics.checkNotNullParameter((NoticeDialog) this.target, "this$0");
                ((NoticeDialog) this.target).dismiss();
                return;
        }
    }
}
