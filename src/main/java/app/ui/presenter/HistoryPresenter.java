/*
 * Binds history records into leanback cards and turns card input into actions. onCreateViewHolder
 * inflates a fixed layout into a HistoryViewHolder. onBindViewHolder fills it from a
 * HistoryEntity: the poster, the name with its section, and the formatted watch time. It also
 * attaches click and key listeners built with this presenter and the item. The static methods take
 * the presenter and the entity as arguments: openDetail starts the detail activity for the
 * record's vod id, onCardKey asks for confirmation on the Menu key, and deleteHistoryEntity hands
 * the record to the host. All three use the context captured from the first parent or the shared
 * host.
 */
package app.ui.presenter;

import listener.DeleteDialogCallback;
import listener.HistoryKeyListener;
import listener.HistoryClickListener;

import list.ListHost;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.ConfirmDialog;

import image.ImageLoader;

import util.ToastUtils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import cc.solmedor.www.R;
import cc.solmedor.www.model.history.HistoryEntity;
import cc.solmedor.www.modules.videodetail.VideoDetailActivity;

public final class HistoryPresenter extends Presenter {
    /**
     * Set from the first parent seen in onCreateViewHolder and kept afterwards, so every card uses
     * that first context. It stays null until a view holder has been created.
     */
    private Context context;
    private final ListHost host;

    public HistoryPresenter(ListHost host) {
        this.host = host;
    }

    /**
     * The entity arrives as Object and is cast here, so any other type throws ClassCastException.
     * checkNotNull throws if no view holder has been created yet, because context is still null
     * then.
     */
    public static void openDetail(HistoryPresenter this$0, Object obj, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(obj, "$historyEntity");
        Context context = this$0.context;
        Intrinsics.checkNotNull(context);
        VideoDetailActivity.Launcher.start(context, ((HistoryEntity) obj).getVod_id());
    }

    /**
     * The check for ACTION_DOWN means one press opens one dialog, not a second one on key-up. Keys
     * other than Menu pass through with no effect.
     */
    public static boolean onCardKey(HistoryPresenter this$0, Object obj, View view, int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(obj, "$historyEntity");
        // Menu key pressed down: ask before deleting this record
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_MENU) {
            // 36 is the mask of the arguments left at their defaults.
            ConfirmDialog.Companion.show$default(ConfirmDialog.Companion, this$0.host.requireActivity(), "正在删除当前记录", false,
                    "点错了", "确定", null, new DeleteDialogCallback(this$0, obj, 1), 36);
        }
        // Returning false leaves the key event unconsumed, even after the dialog opens, so the
        // default key handling still runs.
        return false;
    }

    /**
     * Deletion is left entirely to the host. Nothing in the presenter changes when a record is
     * removed.
     */
    public static void deleteHistoryEntity(HistoryPresenter this$0, Object obj, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(obj, "$historyEntity");
        this$0.host.deleteHistory((HistoryEntity) obj);
    }

    @Override // androidx.leanback.widget.Presenter
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(item, "item");
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        // A non-HistoryEntity item leaves the holder as it was, including any listeners from an
        // earlier bind of a recycled view.
        if (item instanceof HistoryEntity) {
            ImageView posterView = historyViewHolder.getPosterView();
            HistoryEntity historyEntity = (HistoryEntity) item;
            ImageLoader.loadRoundedImage(posterView, historyEntity.getVod_pic(), 8.0f, 202.5f, 141.0f);
            // The select title and the video name get the same "name section" text. The unselect
            // title shows the watch time instead.
            historyViewHolder.getSelectTitle().setText(historyEntity.getVod_name() + ' ' + historyEntity.getVideo_section_name());
            historyViewHolder.getUnselectTitle().setText(ToastUtils.formatWatchTime(historyEntity.getWatch_time()));
            historyViewHolder.getVideoNameView().setText(historyEntity.getVod_name() + ' ' + historyEntity.getVideo_section_name());
            // New listeners are created on every bind, so a recycled view always acts on the
            // entity bound to it most recently.
            historyViewHolder.view.setOnClickListener(new HistoryClickListener(this, item, 1));
            viewHolder.view.setOnKeyListener(new HistoryKeyListener(this, item, 1));
        }
    }

    @Override // androidx.leanback.widget.Presenter
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View inflate = LayoutInflater.from(this.context).inflate(2131492942, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(mContext).inflate(R…ideo_item, parent, false)");
        return new HistoryViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.Presenter
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing is cleared on unbind, so the listeners stay attached until the next bind
        // replaces them.
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    /**
     * Looks up its child views once, at construction, so binding does not search the view tree
     * again. Each lookup is null-checked and throws if the layout lacks that id.
     */
    public static final class HistoryViewHolder extends Presenter.ViewHolder {
        private final ImageView posterView;
        private final TextView selectTitleView;
        private final TextView unselectTitleView;
        private final TextView videoNameView;

        public HistoryViewHolder(View view) {
            super(view);
            // The container is only checked to exist and is not stored.
            Intrinsics.checkNotNullExpressionValue(view.findViewById(R.id.container), "view.findViewById(R.id.container)");
            View findViewById = view.findViewById(R.id.item_video_img);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.item_video_img)");
            this.posterView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.item_video_select_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.item_video_select_title)");
            this.selectTitleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.item_video_unselect_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.item_video_unselect_title)");
            this.unselectTitleView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.item_video_unselect_video_name);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.i…ideo_unselect_video_name)");
            this.videoNameView = (TextView) findViewById4;
        }

        public final TextView getSelectTitle() {
            return this.selectTitleView;
        }

        public final TextView getUnselectTitle() {
            return this.unselectTitleView;
        }

        public final ImageView getPosterView() {
            return this.posterView;
        }

        public final TextView getVideoNameView() {
            return this.videoNameView;
        }
    }
}
