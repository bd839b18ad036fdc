package observer;

import androidx.lifecycle.Observer;

import app.videodetail.ui.PlayerListDialog;

import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer;

import java.util.List;

/**
 * Binds the source list again when the playing source changes, so the new one is marked and focused.
 */
public final class PlayerListObserver implements Observer {
    public final int type;
    public final PlayerListDialog dialog;
    public final List<VodUrlWithPlayer> list;

    public PlayerListObserver(PlayerListDialog dialog, List<VodUrlWithPlayer> list, int type) {
        this.type = type;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public final void onChanged(Object obj) {
        // Rebinds the whole range, as both the old and the new playing source must redraw. list
        // must match the adapter's items, since its size bounds the range.
        dialog.getArrayAdapter().notifyArrayItemRangeChanged(0, list.size());
    }
}
