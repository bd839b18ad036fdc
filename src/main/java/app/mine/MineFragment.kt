/*
 * Builds a vertical grid screen from three rows: a top line, a history row, and a "more" line. It
 * asks the host, as a TitleListener, to show or hide the title as the grid scrolls or gains focus.
 * The history row keeps a fixed "more" item at index 0. Loaded history entries are spliced in
 * after it by onHistoryLoaded, which runs when the view model's historyLoaded data changes. Login
 * changes trigger a view-model refresh. Each visibility change also launches an app config
 * refresh.
 */
package app.mine

import android.content.Context
import android.net.Uri
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVmFragment
import app.databinding.FragmentMineBinding
import app.helper.BusinessConfigHelper
import app.user.UserDataHolder
import app.main.TitleListener
import app.mine.presenter.MineGridPresenter
import app.mine.presenter.MineHistoryPresenter
import widget.GridFocusListener
import app.callbacks.CallbackDispatcher
import gallery.GalleryHost
import base.LayoutConfig
import cc.solmedor.www.R
import cc.solmedor.www.model.mine.MineHistoryCollectionLoadFinishModel
import cc.solmedor.www.model.mine.MineLine1Model
import cc.solmedor.www.model.mine.MineMoreHistoryModel
import cc.solmedor.www.model.mine.MineMoreLineModel
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.mine.vm.MineVm
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class MineFragment(
    private val mainActivity: MainActivity
) : BaseVmFragment<MineVm, FragmentMineBinding>(), GalleryHost {
    /**
     * Created in initEvent, which must run before addRow or updateTitleVisibility touches it.
     */
    private lateinit var hgAdapter: ArrayObjectAdapter
    /**
     * Index 0 always holds a MineMoreHistoryModel, added in initEvent. History items live from
     * index 1 onward.
     */
    private val historyAdapter = ArrayObjectAdapter(MineHistoryPresenter(mainActivity))
    private var titleListener: TitleListener? = null

    /**
     * When the grid attaches, focus moves to the main activity's grid and the title is shown. The
     * other callbacks do nothing.
     */
    private val gridFocusListener = object : GridFocusListener {
        override fun onPositionSelected(row: Int) {}
        override fun onFocusLost() {}
        override fun onPositionChanged(row: Int) {}
        override fun onAttachedToGrid() {
            (hostActivity as MainActivity).mainGridView.requestFocus()
            titleListener?.onUri(Uri.parse("uriShowTitle"))
        }
        override fun onScrolled(row: Int) {}
    }

    /**
     * Glide image loads are paused while the grid is dragged or settling and resumed once it is
     * idle.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    Glide.with(hostActivity!!).resumeRequests()
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    Glide.with(hostActivity!!).pauseRequests()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
    }

    private val childListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            updateTitleVisibility()
        }
    }

    override fun createLayout(): LayoutConfig = LayoutConfig(R.layout.fragment_mine)

    override fun initEvent() {
        hgAdapter = ArrayObjectAdapter(MineGridPresenter(hostActivity, mainActivity))
        (hgAdapter.presenterSelector as MineGridPresenter).onItemViewClickedListener = CallbackDispatcher(this, 2)
        // Row order here is top line, history row, more line, so a full grid has three rows.
        binding.verticalGrid.setMainView((hostActivity as MainActivity).mainGridView)
        binding.verticalGrid.adapter = ItemBridgeAdapter(hgAdapter)
        addRow(MineLine1Model())
        historyAdapter.add(MineMoreHistoryModel())
        addRow(
            ListRow(
                HeaderItem(""),
                historyAdapter
            )
        )
        addRow(MineMoreLineModel())
        binding.verticalGrid.addOnScrollListener(scrollListener)
        binding.verticalGrid.setFocusListener(gridFocusListener)
        binding.verticalGrid.addOnChildViewHolderSelectedListener(childListener)
        viewModel.historyLoaded.observe(this, CallbackDispatcher(this, 2))
        lifecycleScope.launch {
            // Collection runs inside lifecycleScope, so each emission calls viewModel.refresh
            // until that scope is cancelled.
            UserDataHolder.userLoginStateFlow().collect(LoginStateCollector(this@MineFragment))
        }
        viewModel.loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement TitleListener.
        titleListener = context as TitleListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.verticalGrid.removeOnScrollListener(scrollListener)
        binding.verticalGrid.removeOnChildViewHolderSelectedListener(childListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isUserVisible) {
            updateTitleVisibility()
        } else {
            titleListener?.onUri(Uri.parse("uriShowTitle"))
        }
        // Launched on every visibility change, visible or not.
        lifecycleScope.launch {
            BusinessConfigHelper.refreshAppConfig()
        }
    }

    private fun addRow(item: Any) {
        try {
            // RecyclerView rejects adapter changes during layout, so an item arriving then is
            // dropped rather than queued.
            if (!binding.verticalGrid.isComputingLayout) {
                hgAdapter.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTitleVisibility() {
        if (!isViewReady) return
        // Until all three rows exist, the title stays shown.
        if (hgAdapter.size() < 3) {
            titleListener?.onUri(Uri.parse("uriShowTitle"))
            return
        }
        // At offset 0 the title is shown. Any positive offset hides it.
        if (binding.verticalGrid.scrollOffset() <= 0) {
            titleListener?.onUri(Uri.parse("uriShowTitle"))
        } else if (binding.verticalGrid.scrollOffset() > 0) {
            titleListener?.onUri(Uri.parse("uriHideTitle"))
        }
    }

    companion object {
        @JvmStatic
        fun onHistoryLoaded(fragment: MineFragment, model: MineHistoryCollectionLoadFinishModel) = with(fragment) {
            // Removes up to three items starting at index 1 while keeping the placeholder. For
            // example, size 4 drops back to 1, and the new list is then inserted from index 1.
            if (historyAdapter.size() > 1) {
                historyAdapter.removeItems(1, 3)
            }
            if (model.historyList.isNotEmpty()) {
                historyAdapter.addAll(1, model.historyList)
            }
        }
    }
}
