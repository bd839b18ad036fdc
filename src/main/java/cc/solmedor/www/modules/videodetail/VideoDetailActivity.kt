/*
 * Shows a video's detail and its player. setupViews reads the video id, binds the loading and
 * error panels to the view model's events, attaches observers to the view model's LiveData and
 * then loads. The companion handlers take the activity and a new value, then rebuild rows, refresh
 * label marks or move the section row's selection. The player column view is made once and is
 * moved between its own slot and the root for full screen. Pause saves history and pauses, resume
 * starts the player, and destroy releases it.
 */
package cc.solmedor.www.modules.videodetail

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.callbacks.CallbackDispatcher
import app.videodetail.action.VideoDetailRightActionPresenter
import app.videodetail.player.VideoDetailPlayerColumnPresenter
import base.LayoutConfig
import binding.VideoDetailBinding
import cc.solmedor.www.R
import cc.solmedor.www.modules.videodetail.vm.VideoDetailVm
import listing.ListingHost
import presenter.VideoPresenter

/** A video's detail: title, player column, right actions, rows of groups, sections and recommended videos. */
class VideoDetailActivity : VideoDetailBaseActivity<VideoDetailVm, VideoDetailBinding>(), ListingHost {
    override val vm: VideoDetailVm
        get() = viewModel
    private val column = VideoDetailPlayerColumnPresenter(this)
    /**
     * Set in setupViews before load(); the full screen methods and load use it.
     */
    private lateinit var columnHolder: VideoDetailPlayerColumnPresenter.ColumnViewHolder
    private var rightAction: VideoDetailRightActionPresenter? = null
    /**
     * Rows get no zoom on focus and no shadow.
     */
    private val rows = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE).apply { shadowEnabled = false })
    /**
     * Built on first use, not at construction, so vm is read at that time.
     */
    private val groups by lazy { ArrayObjectAdapter(LabelPresenter(vm)) }
    private val sections by lazy { ArrayObjectAdapter(LabelPresenter(vm)) }
    private val recommends = ArrayObjectAdapter(VideoPresenter())
    private val groupRow by lazy { ListRow(groups) }
    /**
     * The section row is always listed; the group and recommend rows are added only when they have
     * items.
     */
    private val sectionRow by lazy { ListRow(HeaderItem("选集"), sections) }
    private val recommendRow = ListRow(HeaderItem("相关推荐"), recommends)

    override fun createLayoutConfig() = LayoutConfig(R.layout.activity_video_detail)

    override fun setupViews() {
        // 0 when the intent has no id.
        vm.state.vodId = intent.getIntExtra(EXTRA_VOD_ID, 0)
        val events = vm.activityViewModel
        // Each panel hides the other one first, so at most one of them is shown.
        events.showLoading.observe(this) { binding.error.hideErrorPanel(); binding.loading.showLoading() }
        events.showError.observe(this) { binding.loading.hideLoading(); binding.error.showErrorPanel() }
        events.showContent.observe(this) { binding.loading.hideLoading() }
        binding.error.setPrimaryClickListener { load() }
        binding.error.setSecondaryClickListener { finish() }
        vm.detailLoaded.observe(this, VideoDetailLiveDataObserver(this, 0))
        vm.vodIndex.observe(this, VideoDetailLiveDataObserver(this, 1))
        vm.groupStart.observe(this, VideoDetailCountObserver(this, 0))
        vm.groupIndex.observe(this, VideoDetailCountObserver(this, 1))
        vm.sectionIndex.observe(this, VideoDetailListObserver(this, 0))
        vm.recommendList.observe(this, VideoDetailListObserver(this, 1))
        binding.rows.adapter = ItemBridgeAdapter(rows).apply {
            setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
                    val presenter = viewHolder.presenter as RowPresenter
                    // Every row is made expanded as soon as it is created.
                    presenter.setRowViewExpanded(viewHolder.viewHolder, true)
                    presenter.getRowViewHolder(viewHolder.viewHolder).onItemViewClickedListener = CallbackDispatcher(this@VideoDetailActivity, 3)
                }
            })
        }
        // Created once; the same view is moved for full screen instead of being inflated again.
        columnHolder = column.onCreateViewHolder(binding.playerColumn) as VideoDetailPlayerColumnPresenter.ColumnViewHolder
        binding.playerColumn.addView(columnHolder.view)
        load()
    }

    /** Loads the video (again after a failure) into a new player. */
    private fun load() {
        // Any earlier player is released before init, so a retry does not leave two; on the first
        // call it is null and the call is skipped.
        vm.player?.release()
        vm.init(this)
        column.onBindViewHolder(columnHolder, null)
    }

    private fun bindRows() {
        groups.setItems(vm.state.groups, null)
        sections.setItems(vm.state.sections, null)
        // Order is groups, sections, recommends; with no groups and 4 recommends the rows are
        // [sections, recommends].
        val list = mutableListOf(sectionRow)
        if (groups.size() > 0) list.add(0, groupRow)
        if (recommends.size() > 0) list.add(recommendRow)
        rows.setItems(list, null)
    }

    fun setRightActionPresenter(presenter: VideoDetailRightActionPresenter) {
        rightAction = presenter
    }

    fun enterFullScreen() {
        // A view can have only one parent, so it leaves the column before it is added to the root.
        binding.playerColumn.removeView(columnHolder.view)
        (binding.root as ViewGroup).addView(columnHolder.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.content.visibility = View.GONE
        column.setFullScreen(true)
    }

    fun exitFullScreen() {
        (binding.root as ViewGroup).removeView(columnHolder.view)
        // Reverse order of enterFullScreen: out of the root first, then back into the column.
        binding.playerColumn.addView(columnHolder.view)
        binding.content.visibility = View.VISIBLE
        column.setFullScreen(false)
        // Focus goes back to the player in the right action view, if one is set.
        rightAction?.requestFocusOnPlayer()
    }

    override fun dispatchKeyEvent(event: KeyEvent) =
        column.isFullScreen && column.onFullScreenKey(event) || super.dispatchKeyEvent(event)

    override fun onPause() {
        super.onPause()
        // History is saved before the player pauses.
        column.saveHistory()
        vm.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        vm.player?.start()
    }

    override fun onDestroy() {
        vm.player?.release()
        vm.clearPlayer(vm.player)
        super.onDestroy()
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, vodId: Int) {
            val intent = Intent(context, VideoDetailActivity::class.java).putExtra(EXTRA_VOD_ID, vodId)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        const val EXTRA_VOD_ID = "vod_id"

        /** The detail loaded: title, right actions, rows, then play unless it is locked. */
        @JvmStatic
        fun onDetailLoaded(activity: VideoDetailActivity, loaded: Boolean?) = with(activity) {
            binding.title.text = vm.state.vodDetail.vod_info.vod_name
            // The right action view is built only once; a later load finds a child and skips this.
            if (binding.rightAction.childCount == 0) {
                val presenter = VideoDetailRightActionPresenter(this)
                val holder = presenter.onCreateViewHolder(binding.rightAction)
                binding.rightAction.addView(holder.view)
                presenter.onBindViewHolder(holder, null)
            }
            bindRows()
            // Playback starts only when handleLocked returns false.
            if (!vm.handleLocked()) vm.playVideo()
        }

        /** Another source: its sections, and it plays. */
        @JvmStatic
        fun onVodIndexChanged(activity: VideoDetailActivity, vodIndex: Int?) = with(activity) {
            bindRows()
            vm.release()
        }

        /** Another section: marked, and it plays. */
        @JvmStatic
        fun onSectionIndexChanged(activity: VideoDetailActivity, sectionIndex: Int?) = with(activity) {
            // Every section label is rebound so the mark moves from the old section to the new
            // one.
            sections.notifyArrayItemRangeChanged(0, sections.size())
            vm.release()
        }

        /** A group chosen: marked, and the sections row moves to its first section. */
        @JvmStatic
        fun onGroupStartChanged(activity: VideoDetailActivity, start: Int?) = with(activity) {
            groups.notifyArrayItemRangeChanged(0, groups.size())
            // When the section row has no view holder, only the group labels are refreshed.
            val row = binding.rows.findViewHolderForAdapterPosition(rows.indexOf(sectionRow)) as? ItemBridgeAdapter.ViewHolder ?: return@with
            ((row.presenter as RowPresenter).getRowViewHolder(row.viewHolder) as ListRowPresenter.ViewHolder).gridView.selectedPosition = start ?: 0
        }

        /** The playing section moved into another group: marked. */
        @JvmStatic
        fun onGroupIndexChanged(activity: VideoDetailActivity, groupIndex: Int?) = with(activity) {
            // Rebinds every group label so the mark follows the new index.
            groups.notifyArrayItemRangeChanged(0, groups.size())
        }

        @JvmStatic
        fun onRecommendListChanged(activity: VideoDetailActivity, list: List<*>) = with(activity) {
            // Recommends are filled first so that bindRows sees their count; an empty list drops
            // the row.
            recommends.setItems(list, null)
            bindRows()
        }
    }
}
