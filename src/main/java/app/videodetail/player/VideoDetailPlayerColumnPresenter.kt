/*
 * Drives the video detail screen's player column. Its view holder has an inline layer and a
 * full-screen layer, each with its own loading, error and permission views, which are updated in
 * pairs. onCreateViewHolder wires the buttons and the three-page bottom pager. onBindViewHolder
 * keeps the holder, registers as the view model's listener and attaches the player callbacks.
 * Progress from the info callback is kept in position for saveHistory, setFullScreen swaps the
 * layers, and onFullScreenKey handles remote keys in full screen.
 */
package app.videodetail.player

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import network.ApiClient
import androidx.fragment.app.FragmentPagerAdapter
import androidx.leanback.widget.Presenter
import androidx.lifecycle.lifecycleScope
import app.helper.AppConfig
import app.helper.BusinessConfigHelper
import app.history.sync.HistoryHelper
import app.login.LoginLauncher
import cc.solmedor.www.R
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import cc.solmedor.www.modules.videodetail.full.viewpager.PlayerFullBottomContentViewPager
import cc.solmedor.www.modules.videodetail.full.widget.*
import cc.solmedor.www.modules.videodetail.normal.widget.*
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import kotlinx.coroutines.*
import network.RequestRunner
import playback.PlayerListener
import sections.SectionContainerFragment
import sections.SectionItemsFragment
import sections.SectionListFragment

/** The player column: the player with its bars and panels, inline or full screen with the bottom panel of sources, sections and rates. */
class VideoDetailPlayerColumnPresenter(private val activity: VideoDetailActivity) : Presenter(), PlayerListener {
    lateinit var holder: ColumnViewHolder
    var isFullScreen = false
        private set
    /**
     * Latest playback position from the info callback; saveHistory records it and onStopped resets
     * it to 0.
     */
    private var position = 0L
    /**
     * The pending auto-hide of the bars; replacing it restarts the countdown.
     */
    private var hideJob: Job? = null
    private val vm get() = activity.vm

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val h = ColumnViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_detail_player_column, parent, false))
        // The inline error buttons retry or close the screen; the full-screen ones retry or only
        // leave full screen.
        h.error.setPrimaryClickListener { retry() }
        h.error.setSecondaryClickListener { activity.finish() }
        h.fullError.setPrimaryClickListener { retry() }
        h.fullError.setSecondaryClickListener { activity.exitFullScreen() }
        // Both permission views offer login, which does nothing when a token is already held.
        h.noPermission.setActionListener { login() }
        h.fullNoPermission.setActionListener { login() }
        @Suppress("DEPRECATION")
        h.pager.adapter = object : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = 3
            // Page i belongs to tab i, so this order must match the tab order in ColumnViewHolder;
            // each call builds a new fragment.
            override fun getItem(position: Int) = listOf(::SectionListFragment, ::SectionContainerFragment, ::SectionItemsFragment)[position]()
        }
        // Focusing a tab switches the pager to its page, so moving along the tabs with the remote
        // changes pages without a click.
        h.tabs.forEachIndexed { i, tab -> tab.setOnFocusChangeListener { _, focused -> if (focused) h.pager.currentItem = i } }
        return h
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        holder = viewHolder as ColumnViewHolder
        vm.setListener(this)
        // Without a player, the holder is still kept and set as listener, but no player callbacks
        // are attached.
        val player = vm.player ?: return
        player.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() = showLoading(true)
            override fun onLoadingProgress(percent: Int, netSpeed: Float) {}
            override fun onLoadingEnd() = showLoading(false)
        })
        player.setOnPreparedListener {
            holder.fullProcessBar.updateDuration(player.duration)
            // seekTime is divided by 1000 first, so a seekTime of 90000 is passed as 90.
            if (vm.state.seekTime > 0) vm.setPlayPosition(vm.state.seekTime / 1000)
            player.start()
        }
        // Every info code other than BufferedPosition is taken as the play position and drives
        // both progress bars.
        player.setOnInfoListener { info ->
            if (info.code == InfoCode.BufferedPosition) {
                holder.bottomBar.updateBufferProgress(info.extraValue, player.duration)
                holder.fullProcessBar.updateBufferProgress(info.extraValue, player.duration)
            } else {
                position = info.extraValue
                holder.bottomBar.updateProgress(position, player.duration)
                holder.fullProcessBar.updateProgress(position, player.duration)
                // a trial ends here: the video locks and says why
                if (vm.state.trySeeEnabled && position >= vm.state.trySeeDuration) {
                    // With trySeeDuration 300, any reported position from 300 up takes this
                    // branch.
                    player.stop()
                    vm.state.locked = true
                    showTip("试看已结束，")
                }
            }
        }
        player.setOnErrorListener {
            // a parsed address that fails is tried through the next parse API
            if (vm.state.parseResult.isParseUrl) return@setOnErrorListener vm.playVideo()
            showLoading(false)
            holder.error.showErrorPanel()
            holder.fullError.showErrorPanel()
            if (isFullScreen) holder.fullError.focusPrimaryButton()
        }
        player.setOnCompletionListener {
            // saveHistory reads the section index and name at once, so calling it before
            // selectNextSection records the section that just finished.
            saveHistory()
            vm.selectNextSection()
        }
        player.setOnStateChangedListener {
            if (it == IPlayer.started || it == IPlayer.paused) showProcessBar()
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    private fun retry() {
        holder.error.hideErrorPanel()
        holder.fullError.hideErrorPanel()
        // Only hides the panels and releases the player through the view model; no play call is
        // made here.
        vm.release()
    }

    private fun login() {
        if (!AppConfig.isLoggedIn()) LoginLauncher.startLogin(activity)
    }

    private fun showLoading(show: Boolean) {
        if (show) holder.loading.showLoading() else holder.loading.hideLoading()
        if (show) holder.fullLoading.showLoading() else holder.fullLoading.hideLoading()
    }

    override fun showTip(tip: String) {
        showLoading(false)
        val permission = vm.state.vodDetail.permission_info.play_permission
        holder.noPermission.showPermissionMessage(permission, tip)
        holder.fullNoPermission.showPermissionMessage(permission, tip)
    }

    override fun onStopped() {
        // Back to 0, so saveHistory before new progress arrives records a position of 0.
        position = 0
        holder.error.hideErrorPanel()
        holder.fullError.hideErrorPanel()
        showTitle()
    }

    private fun showTitle() = holder.fullTopBar.setTitle(vm.state.vodDetail.vod_info.vod_name + " " + vm.state.sectionName)

    override fun onPaused() {
        vm.player?.pause()
    }

    override fun onPositionChanged(position: Long) {
        vm.player?.seekTo(position)
    }

    fun setFullScreen(full: Boolean) {
        isFullScreen = full
        holder.normalLayer.visibility = if (full) View.GONE else View.VISIBLE
        holder.fullLayer.visibility = if (full) View.VISIBLE else View.GONE
        // The bottom panel closes on every switch, in either direction; the bars show only on
        // entering full screen.
        holder.bottomPanel.visibility = View.GONE
        showTitle()
        if (full) showProcessBar()
    }

    /** Shows the top and process bars until AutoHideProcessBarTimer hides them. */
    private fun showProcessBar() {
        holder.fullTopBar.showTopBar()
        holder.fullProcessBar.setPlaying(vm.player?.state == IPlayer.started)
        // Cancelling the old job restarts the countdown: shown at 0 s and again at 3 s, the bars
        // hide at 8 s. The job ends with the activity's lifecycle scope.
        hideJob?.cancel()
        hideJob = activity.lifecycleScope.launch {
            delay(5000)
            AutoHideProcessBarTimer(this@VideoDetailPlayerColumnPresenter)()
        }
    }

    fun hideProcessBar() {
        holder.fullProcessBar.hideProgressPanel()
        holder.fullTopBar.hideTopBar()
    }

    /** Full-screen keys: back closes the panel or full screen, down opens the panel, centre pauses or plays. */
    fun onFullScreenKey(event: KeyEvent): Boolean {
        val down = event.action == KeyEvent.ACTION_DOWN
        val panel = holder.bottomPanel.visibility == View.VISIBLE
        val player = vm.player ?: return false
        when (event.keyCode) {
            // Handled keys return true for their up event too, so both halves are consumed; back
            // closes an open panel before it exits full screen.
            KeyEvent.KEYCODE_BACK -> if (down && panel) holder.bottomPanel.visibility = View.GONE else if (down) activity.exitFullScreen()
            // With the panel open, these keys return false so focus moves inside it; otherwise the
            // panel opens on the tab of the pager's current page.
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MENU -> if (panel) return false else if (down) {
                holder.bottomPanel.visibility = View.VISIBLE
                holder.tabs[holder.pager.currentItem].requestFocus()
            }
            // When the panel is open or a view in the full layer has focus, the key goes to that
            // view. Otherwise it pauses a playing video and starts it in any other state.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (panel || holder.fullLayer.findFocus() != null) return false
                else if (down && player.state == IPlayer.started) player.pause() else if (down) player.start()
            else -> return false
        }
        return true
    }

    /** Saves where the video is: locally when logged out (or when history is kept locally), else on the server. */
    @OptIn(DelicateCoroutinesApi::class)
    fun saveHistory() {
        val s = vm.state
        val duration = vm.player?.duration ?: 0
        val player = s.vodUrls.getOrNull(s.playerIndex)
        // Nothing is saved while the duration is 0 or playerIndex is outside vodUrls.
        if (duration == 0L || player == null) return
        val info = s.vodDetail.vod_info
        // Copied before launching, so a section change right after, as on completion, does not
        // alter the record.
        val (watched, index, name) = Triple(position, s.sectionIndex, s.sectionName)
        // GlobalScope is not tied to the activity, so the save is not cancelled when the screen
        // closes.
        GlobalScope.launch(Dispatchers.Main) {
            if (!AppConfig.isLoggedIn() || BusinessConfigHelper.isHistoryEnabled()) {
                HistoryHelper.saveHistoryOffline(info, index, watched, duration, player, name)
            } else {
                RequestRunner.request {
                    // All values are sent as strings; player_code is the code of the selected
                    // vodUrls entry.
                    ApiClient.apiService().saveHistory(mapOf("vod_id" to "${info.vod_id}", "vod_name" to info.vod_name, "vod_pic" to info.vod_pic, "watch_time" to "$watched",
                        "total_time" to "$duration", "video_section_name" to name, "video_section_index" to "$index", "player_code" to player.code))
                }
            }
        }
    }

    class ColumnViewHolder(view: View) : ViewHolder(view) {
        val normalLayer: View = view.requireViewById(R.id.column_normal)
        val bottomBar: PlayerBottomBar = view.requireViewById(R.id.column_bottom_bar)
        val loading: PlayerLoadingView = view.requireViewById(R.id.column_loading)
        val error: PlayerErrorView = view.requireViewById(R.id.column_error)
        val noPermission: PlayerNoPermissionView = view.requireViewById(R.id.column_no_permission)
        val fullLayer: View = view.requireViewById(R.id.column_full)
        val fullTopBar: PlayerFullTopBar = view.requireViewById(R.id.full_top_bar)
        val fullProcessBar: PlayerFullProcessBar = view.requireViewById(R.id.full_process_bar)
        val bottomPanel: View = view.requireViewById(R.id.full_bottom_panel)
        /**
         * requireViewById throws if any id is missing; tabs are kept in sources, sections, rates
         * order, matching pager pages 0 to 2.
         */
        val tabs = listOf(R.id.full_tab_sources, R.id.full_tab_sections, R.id.full_tab_rates).map { view.requireViewById<TextView>(it) }
        val pager: PlayerFullBottomContentViewPager = view.requireViewById(R.id.full_pager)
        val fullLoading: PlayerFullLoadingView = view.requireViewById(R.id.full_loading)
        val fullError: PlayerFullErrorView = view.requireViewById(R.id.full_error)
        val fullNoPermission: PlayerFullNoPermissionView = view.requireViewById(R.id.full_no_permission)
    }
}
