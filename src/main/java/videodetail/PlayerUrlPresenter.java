/*
 * Leanback presenter for the player choices in a PlayerListDialog. Each row shows a
 * VodUrlWithPlayer's name. On bind, the row whose index matches the view model's current player
 * index takes focus, and other rows lose their text shader. Clicking a row asks the dialog's view
 * model to change player, and a focus listener swaps the title styling as focus moves.
 */
package videodetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import cc.solmedor.www.R;
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer;

import app.videodetail.ui.PlayerListDialog;

import util.ToastUtils;

public final class PlayerUrlPresenter extends Presenter {

    public static final class PlayerUrlViewHolder
            extends Presenter.ViewHolder {
        private final View playerContainer;
        private final TextView titleView;

        public PlayerUrlViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.player_title);
            this.playerContainer = view.findViewById(R.id.player_container);
        }

        public final View getPlayerContainer() {
            return this.playerContainer;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    private final PlayerListDialog dialog;

    public PlayerUrlPresenter(PlayerListDialog playerListDialog) {
        this.dialog = playerListDialog;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_item, parent, false);
        return new PlayerUrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Both casts assume the adapter holds only VodUrlWithPlayer items with this presenter's
        // holders; any other type throws ClassCastException.
        final PlayerUrlViewHolder holder = (PlayerUrlViewHolder) viewHolder;
        final VodUrlWithPlayer player = (VodUrlWithPlayer) item;
        holder.getTitleView().setText(player.getName());
        if (player.getIndex() == this.dialog.getVideoDetailVm().getState().getPlayerIndex()) {
            // Focus is requested only when the player container does not already have it.
            if (!holder.getPlayerContainer().hasFocus()) {
                holder.view.requestFocus();
            }
        } else {
            // Rows are recycled, so a row that is not current must drop any shader left from an
            // earlier binding and then redraw.
            ToastUtils.clearTextShader(holder.getTitleView());
            holder.getTitleView().invalidate();
        }
        holder.getPlayerContainer().setOnClickListener(view -> this.dialog.getVideoDetailVm().changePlayer(player));
        // Focused items drop the gradient; the playing item gets it back when focus leaves.
        viewHolder.view.setOnFocusChangeListener((view, hasFocus) -> {
            // On focus gain, the shader is cleared only if one is set, which avoids needless
            // redraws. On focus loss, only the current player's row gets the gradient built from
            // the two fixed values.
            if (hasFocus) {
                if (holder.getTitleView().getPaint().getShader() != null) {
                    ToastUtils.clearTextShader(holder.getTitleView());
                    holder.getTitleView().invalidate();
                }
            } else if (player.getIndex() == this.dialog.getVideoDetailVm().getState().getPlayerIndex()) {
                ToastUtils.applyGradient(holder.getTitleView(), 2131034767, 2131034755);
                holder.getTitleView().invalidate();
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
