/*
 * Dialog showing a video's play sources in a two-column grid. bindViews reads the source list from
 * the view model state and fills an ArrayObjectAdapter whose PlayerUrlPresenter receives this
 * dialog. It selects the current player index and observes the vod index with a PlayerListObserver
 * given the dialog and the same list. On dismiss, the base handling runs first, then the optional
 * listener.
 */
package app.videodetail.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import app.base.BaseDialog;

import cc.solmedor.www.R;
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer;
import cc.solmedor.www.modules.videodetail.vm.VideoDetailVm;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

import observer.PlayerListObserver;

import videodetail.PlayerUrlPresenter;

public final class PlayerListDialog extends BaseDialog {
    /**
     * Public, but only assigned in bindViews. getArrayAdapter throws
     * UninitializedPropertyAccessException if called before that.
     */
    public ArrayObjectAdapter arrayAdapter;
    /**
     * Like arrayAdapter, it is assigned in bindViews, and its getter throws until then.
     */
    public VerticalGridView playerListContainer;
    /**
     * May be null, in which case dismissal is not reported to anyone.
     */
    private final DialogInterface.OnDismissListener dismissListener;
    private final VideoDetailVm videoDetailVm;

    public PlayerListDialog(VideoDetailVm videoDetailVm, DialogInterface.OnDismissListener onDismissListener) {
        this.videoDetailVm = videoDetailVm;
        this.dismissListener = onDismissListener;
    }

    public final ArrayObjectAdapter getArrayAdapter() {
        ArrayObjectAdapter arrayObjectAdapter = this.arrayAdapter;
        if (arrayObjectAdapter != null) {
            return arrayObjectAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrayAdapter");
        return null;
    }

    public final VerticalGridView getPlayerListContainer() {
        VerticalGridView verticalGridView = this.playerListContainer;
        if (verticalGridView != null) {
            return verticalGridView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerListContainer");
        return null;
    }

    public final VideoDetailVm getVideoDetailVm() {
        return this.videoDetailVm;
    }

    @Override
    protected int getLayoutId() {
        return 2131493162;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Base dismissal runs before the external listener, so the listener sees the dialog
        // already dismissed.
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected void bindViews(FragmentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        // Read once, so the adapter and the observer share this same list object. Later changes to
        // the state's list are not reloaded here.
        List<VodUrlWithPlayer> vodUrlWithPlayerList = this.videoDetailVm.getState().getVodUrls();
        View findViewById = view.findViewById(R.id.player_list_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.player_list_container)");
        this.playerListContainer = (VerticalGridView) findViewById;
        getPlayerListContainer().setNumColumns(2);
        getPlayerListContainer().setHorizontalSpacing(AutoSizeUtils.dp2px(getContext(), 15.0f));
        getPlayerListContainer().setVerticalSpacing(AutoSizeUtils.dp2px(getContext(), 20.0f));
        this.arrayAdapter = new ArrayObjectAdapter(new PlayerUrlPresenter(this));
        // The adapter is new at this point, so inserting at index 0 fills it in list order.
        getArrayAdapter().addAll(0, vodUrlWithPlayerList);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(getArrayAdapter());
        getPlayerListContainer().setAdapter(itemBridgeAdapter);
        // The grid opens on the playing source, so that source gets the focus.
        getPlayerListContainer().setSelectedPosition(this.videoDetailVm.getState().getPlayerIndex());
        // The dialog itself is passed as the owner, so the observation is tied to the dialog's
        // lifecycle.
        this.videoDetailVm.getVodIndex().observe(this, new PlayerListObserver(this, vodUrlWithPlayerList, 1));
    }

    @Override
    protected int getDialogHeight() {
        // A fixed 425 dp converted to pixels through AutoSizeUtils, so the height follows the
        // screen adaptation.
        return AutoSizeUtils.dp2px(getContext(), 425.0f);
    }
}
