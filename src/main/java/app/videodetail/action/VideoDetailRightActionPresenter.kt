/*
 * Leanback presenter for the video detail's right-hand action row. It inflates the row, fills the
 * title and collect state from the activity's view model, and wires the full-screen, collect and
 * player-list buttons. Collect clicks check login, then launch collect or cancelCollect in the
 * view model's scope. Those functions update the same viewHolder that this class stores on bind.
 */
package app.videodetail.action

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.lifecycle.viewModelScope
import app.callbacks.CallbackDispatcher
import app.dialog.ClickDispatcher
import app.dialog.MultiClickListener
import app.helper.AppConfig
import app.login.LoginLauncher
import app.videodetail.ui.PlayerListDialog
import cc.solmedor.www.R
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import kotlinx.coroutines.launch

class VideoDetailRightActionPresenter(val activity: VideoDetailActivity) :
    Presenter() {

    private var context: Context? = null
    /**
     * Set on every bind and also read by collect and cancelCollect; reading it before
     * onBindViewHolder throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewHolder: ActionViewHolder

    /**
     * 进入全屏
     */
    fun enterFullScreen(view: View?) {
        activity.enterFullScreen()
    }

    companion object {
    /**
     * 点击收藏
     */
    @JvmStatic
    fun onCollectClick(presenter: VideoDetailRightActionPresenter, @Suppress("UNUSED_PARAMETER") view: View): Unit = with(presenter) {
        // A logged-out user is sent to login and no request is made.
        if (!AppConfig.isLoggedIn()) {
            LoginLauncher.startLogin(activity)
            return
        }
        // Only the value 1 counts as collected; 0 or any other value starts a collect.
        if (activity.vm.state.detail.is_collect == 1) {
            activity.vm.viewModelScope.launch { cancelCollect() }
        } else {
            activity.vm.viewModelScope.launch { collect() }
        }
    }

    @JvmStatic
    fun onVodTitleChanged(presenter: VideoDetailRightActionPresenter, vodIndex: Int?) = with(presenter) {
        viewHolder.playerName.text = activity.vm.state.title
    }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // The first parent's context is kept and reused for later inflations.
        context = context ?: parent.context
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_video_detail_player_right_action, parent, false)
        return ActionViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        viewHolder = holder as ActionViewHolder

        viewHolder.playerName.text = activity.vm.state.title

        viewHolder.fullScreenButton.setOnClickListener(ClickDispatcher(this, 5))
        // This uses the same label and icon mapping that collect and cancelCollect apply after a
        // request.
        if (activity.vm.state.detail.is_collect == 1) {
            viewHolder.collectText.text = "已收藏"
            viewHolder.collectIcon.setImageResource(R.drawable.ic_player_collect_fill)
        } else {
            viewHolder.collectText.text = "收藏"
            viewHolder.collectIcon.setImageResource(R.drawable.ic_player_collect_empty)
        }

        viewHolder.collectButton.setOnClickListener(MultiClickListener(this, 10))
        viewHolder.playerButton.setOnClickListener {
            // When the player list dialog closes, focus returns to the full-screen button.
            showDismissDialog(DialogInterface.OnDismissListener { focusPlayerButton() })
        }

        // The full-screen button takes initial focus on each bind.
        viewHolder.fullScreenButton.requestFocus()

        // Gives the activity a reference to this presenter.
        activity.setRightActionPresenter(this)

        // Each bind registers another observer on vodIndex, with the activity as lifecycle owner.
        activity.vm.vodIndex.observe(activity, CallbackDispatcher(this, 4))
    }

    override fun onUnbindViewHolder(holder: Presenter.ViewHolder?) {
    }

    fun requestFocusOnPlayer() {
        viewHolder.fullScreenButton.requestFocus()
    }

    fun focusPlayerButton() {
        viewHolder.fullScreenButton.requestFocus()
    }

    fun showDismissDialog(onDismissListener: DialogInterface.OnDismissListener) {
        val dialog = PlayerListDialog(activity.vm, onDismissListener)
        // The dialog's class name is used as the fragment tag.
        dialog.show(activity.supportFragmentManager, PlayerListDialog::class.java.name)
    }

    /**
     * Holds the row's child views, which are looked up once when the holder is created.
     */
    class ActionViewHolder(view: View) : Presenter.ViewHolder(view) {
        val fullScreenButton: View = view.findViewById(2131297110)
        val collectButton: View = view.findViewById(2131297107)
        val collectText: TextView = view.findViewById(2131297109)
        val collectIcon: ImageView = view.findViewById(2131297108)
        val playerButton: View = view.findViewById(2131297111)
        val playerName: TextView = view.findViewById(2131297112)
    }
}
