/*
 * Drives a leanback recommendation grid. initEvent puts a row adapter on the grid, attaches
 * scroll, selection and focus listeners, and then asks the view model to load. Loaded results
 * reach bindRecommendData through RecommendCallbackDispatcher. It appends adverts, a second-line
 * model, chunked video rows and footers to rowsAdapter, in that order. Selection and visibility
 * changes call refreshTitle, which tells the navigation listener set in onAttach whether to show
 * or hide the title. Glide requests pause while the grid moves and resume when it stops.
 */
package recommend.ui

import android.content.Context
import android.net.Uri
import app.base.BaseVmFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RowHelper
import cc.solmedor.www.R
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.recommend.RecommendBackTopModel
import cc.solmedor.www.model.recommend.RecommendFooterBackTopModel
import cc.solmedor.www.model.recommend.RecommendFooterEmptyModel
import cc.solmedor.www.model.recommend.RecommendFooterModel
import cc.solmedor.www.model.recommend.RecommendLine2Model
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.recommend.vm.RecommendVm
import com.bumptech.glide.Glide
import base.LayoutConfig
import databinding.RecommendBinding
import feed.FeedHost
import app.callbacks.RecommendCallbackDispatcher
import cc.solmedor.www.model.recommend.RecommendLoadFinishModel
import app.main.TitleListener as NavigationListener
import presenter.AdvertPresenter
import presenter.VideoPresenter
import rows.RecommendPresenter
import widget.GridFocusListener

class RecommendFragment(
  val mainActivity: MainActivity
) : BaseVmFragment<RecommendVm, RecommendBinding>(), FeedHost {
  private var rowsAdapter: ArrayObjectAdapter? = null
  private var navigationListener: NavigationListener? = null

  /**
   * Glide is paused while the grid is dragged or settling and resumed on idle. Any other state
   * leaves it unchanged.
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
  }

  private val focusListener = object : GridFocusListener {
    override fun onAttachedToGrid() {
    }

    // When focus leaves the grid, it goes back to the activity's main grid view and the title is
    // shown again.
    override fun onFocusLost() {
      (hostActivity as MainActivity).mainGridView.requestFocus()
      navigationListener?.onUri(Uri.parse("uriShowTitle"))
    }

    override fun onScrolled(paddingTop: Int) = Unit

    override fun onPositionSelected(position: Int) = Unit
    override fun onPositionChanged(position: Int) {
    }
  }

  private val selectionListener = object : OnChildViewHolderSelectedListener() {
    override fun onChildViewHolderSelected(
      parent: RecyclerView,
      child: RecyclerView.ViewHolder?,
      position: Int,
      subposition: Int
    ) {
      refreshTitle()
    }
  }

  override fun initEvent() {
    binding.gridView.apply {
      setMainView((hostActivity as MainActivity).mainGridView)
    }
    val presenter = RecommendPresenter(this)
    rowsAdapter = ArrayObjectAdapter(presenter)
    val rowBridgeAdapter = ItemBridgeAdapter(rowsAdapter!!)
    binding.gridView.adapter = rowBridgeAdapter
    // The observer is tied to this fragment's lifecycle, and loaded data is forwarded through
    // RecommendCallbackDispatcher.
    viewModel.loadFinishData.observe(this, RecommendCallbackDispatcher(this, 3))

    binding.gridView.addOnScrollListener(scrollListener)
    binding.gridView.addOnChildViewHolderSelectedListener(selectionListener)
    binding.gridView.setFocusListener(focusListener)

    // The load is requested last, so the adapter and observer already exist when results arrive.
    viewModel.load()
  }

  /**
   * Picks the last nav model whose type_id matches. For example, type_ids [1, 5, 5] with typeId 5
   * give index 2. A match at index 0, like no match at all, leaves the tab unchanged.
   */
  fun selectNavItem(typeId: Int) {
    val nav = mainActivity.mainViewModel.navModels.value
    var index = 0
    nav?.forEachIndexed { i, navModel ->
      if (typeId == navModel.type_id) {
        index = i
      }
    }
    if (index != 0) {
      mainActivity.selectTab(index)
    }
  }

  /**
   * The row is added only while the grid is not computing layout; otherwise it is skipped. Any
   * exception from the add is printed and swallowed.
   */
  private fun addRow(datas: Any, rows: ArrayObjectAdapter?) {
    try {
      if (!binding.gridView.isComputingLayout) {
        rows?.add(datas)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Returns early, before touching binding, when the view isn't ready. When the adapter holds
   * fewer than three rows, the title is always shown. Otherwise position 0 shows it and any later
   * position hides it; for example, selected position 4 sends uriHideTitle.
   */
  private fun refreshTitle() {
    if (!isViewReady) return
    if (rowsAdapter != null && rowsAdapter!!.size() < 3) {
      navigationListener?.onUri(Uri.parse("uriShowTitle"))
    } else {
      when {
        binding.gridView.selectedPosition < 1 -> {
          navigationListener?.onUri(Uri.parse("uriShowTitle"))
        }

        binding.gridView.selectedPosition > 0 -> {
          navigationListener?.onUri(Uri.parse("uriHideTitle"))
        }

        else -> {
          return
        }
      }
    }
  }

  override fun createLayout(): LayoutConfig {
    return LayoutConfig(R.layout.fragment_recommend)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The hosting context must implement the navigation listener, or this cast throws.
    navigationListener = context as NavigationListener
  }

  override fun reloadData() {
    viewModel.load()
  }

  /**
   * Removes the scroll and selection listeners that initEvent added.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    binding.gridView.removeOnScrollListener(scrollListener)
    binding.gridView.removeOnChildViewHolderSelectedListener(selectionListener)
  }

  /**
   * While hidden, the title is forced visible. When visible again, it is recomputed from the
   * current selection.
   */
  override fun onUserVisibilityChanged(visible: Boolean) {
    super.onUserVisibilityChanged(visible)
    if (isUserVisible) {
      refreshTitle()
    } else {
      navigationListener?.onUri(Uri.parse("uriShowTitle"))
    }
  }

  companion object {
    /**
     * Appends rows in a fixed order. Adverts come first, then the second-line model, then each
     * line's video rows followed by its footer.
     */
    @JvmStatic
    fun bindRecommendData(fragment: RecommendFragment, it: RecommendLoadFinishModel) = with(fragment) {
      val advertData = it.advertData
      val historyEntity = it.historyEntity
      val advertRowAdapter = ArrayObjectAdapter(AdvertPresenter())

      val line2: RecommendLine2Model
      // With more than two adverts, the first two form a ListRow and the rest go to line2's vlist.
      // For example, 5 adverts give a 2-item row and a 3-item vlist. With one or two, RowHelper
      // builds the row and vlist is empty. A null history entity becomes an empty HistoryEntity.
      if (advertData.size > 2) {
        advertRowAdapter.addAll(0, advertData.subList(0, 2))
        addRow(ListRow(advertRowAdapter), rowsAdapter)
        line2 = RecommendLine2Model(
          vlist = advertData.subList(2, advertData.size),
          historyEntity = historyEntity ?: HistoryEntity()
        )
      } else {
        if (advertData.isNotEmpty()) {
          addRow(
            RowHelper.bindRow(
              advertRowAdapter, 0, advertData, advertRowAdapter
            ), rowsAdapter
          )
        }
        line2 = RecommendLine2Model(vlist = listOf(), historyEntity = historyEntity ?: HistoryEntity())
      }
      addRow(line2, rowsAdapter)

      // A line with an empty vlist adds no rows and no footer. So if the last line is empty, no
      // back-to-top model is appended.
      it.indexRecommendData.forEachIndexed { index, line ->
        if (line.vlist.isNotEmpty()) {
          // Videos are split into rows of six; only the first row carries the header.
          line.vlist.chunked(6).forEachIndexed { index, videoData ->
            val rowAdapter = ArrayObjectAdapter(VideoPresenter())
            rowAdapter.addAll(0, videoData)

            val listRow = if (index == 0) {
              ListRow(HeaderItem(line.name), rowAdapter)
            } else {
              ListRow(rowAdapter)
            }
            addRow(listRow, rowsAdapter)
          }
          // The footer depends on has_more and on whether this is the last line. A last line with
          // more gets RecommendFooterBackTopModel, and a last line without gets
          // RecommendBackTopModel. Earlier lines get RecommendFooterModel or
          // RecommendFooterEmptyModel.
          val splitModel = if (line.has_more) {
            if (index == it.indexRecommendData.size - 1) {
              RecommendFooterBackTopModel(line)
            } else {
              RecommendFooterModel(line)
            }
          } else {
            if (index == it.indexRecommendData.size - 1) {
              RecommendBackTopModel()
            } else {
              RecommendFooterEmptyModel()
            }
          }
          addRow(splitModel, rowsAdapter)
        }
      }
      // Null is posted to the loading state only after every row has been appended.
      viewModel.loadingState.value.postValue(null)
    }
  }
}
