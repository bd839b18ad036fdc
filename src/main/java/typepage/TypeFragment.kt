package typepage

import android.net.Uri
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVmFragment
import app.callbacks.RecommendCallbackDispatcher
import base.LayoutConfig
import binding.FragmentTypeBinding
import cc.solmedor.www.R
import cc.solmedor.www.model.type.TypeBackTopSearchModel
import cc.solmedor.www.model.type.TypeFilterDataModel
import cc.solmedor.www.model.type.TypeFilterModel
import cc.solmedor.www.model.type.TypeLoadMoreModel
import cc.solmedor.www.modules.main.MainActivity
import cc.solmedor.www.modules.type.vm.TypeVm
import typeadapter.TypeRowAdapter

/** The page of one category tab: its filter rows, then its videos six a row, loaded page by page. */
class TypeFragment(val mainActivity: MainActivity, val typeId: Int) : BaseVmFragment<TypeVm, FragmentTypeBinding>() {
    private lateinit var rowAdapter: TypeRowAdapter
    private lateinit var rows: ArrayObjectAdapter
    /**
     * The filter rows at the top of the list; a first page keeps just these.
     */
    private var filterRows = 0

    override fun createLayout() = LayoutConfig(R.layout.fragment_type)

    override fun initEvent() {
        rowAdapter = TypeRowAdapter(viewModel, this)
        rows = ArrayObjectAdapter(rowAdapter)
        binding.typeGrid.adapter = ItemBridgeAdapter(rows)
        binding.typeGrid.setMainView(mainActivity.mainGridView)
        binding.typeGrid.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // posted: the grid selects during its layout, when its rows must not change
                if (position in 0 until rows.size() && rows.get(position) is TypeLoadMoreModel) parent.post { viewModel.loadMore(typeId) }
                // The title follows the selection only while this page is shown.
                if (isUserVisible) refreshTitle()
            }
        })
        // Each delivery appends its rows, so the filters must arrive once and before the first
        // page, which keeps only filterRows rows.
        viewModel.filters.observe(this) { groups ->
            groups.forEach { group ->
                val values = ArrayObjectAdapter(rowAdapter)
                // The group heads its own row, then one entry per value.
                values.add(group)
                group.values.forEach { values.add(TypeFilterDataModel(group.key, it)) }
                rows.add(TypeFilterModel(values))
            }
            filterRows = groups.size
        }
        viewModel.pageState.observe(this, RecommendCallbackDispatcher(this, 4))
        // Loads after the observers are set, so the first result is received.
        viewModel.load(typeId)
    }

    override fun onUserVisibilityChanged(visible: Boolean) {
        // Before the view is ready there is no grid to read.
        if (isViewReady) refreshTitle()
    }

    /** The title hides past the first row while the page is shown; a hidden page leaves it shown. */
    private fun refreshTitle() = mainActivity.onUri(Uri.parse(if (isUserVisible && binding.typeGrid.selectedPosition > 0) "uriHideTitle" else "uriShowTitle"))

    /** Scrolls back to the first row and gives it the focus. */
    fun backToTop() {
        binding.typeGrid.selectedPosition = 0
        // Setting the selection does not move focus, so the grid asks for it too.
        binding.typeGrid.requestFocus()
    }

    companion object {
        /** A first page replaces the videos, a further one replaces the load-more row. */
        @JvmStatic
        fun onStateChanged(fragment: TypeFragment, firstPage: Boolean) {
            val rows = fragment.rows
            // With 2 filter rows, 3 video rows and load-more (6 rows), a first page keeps 2; a
            // later one keeps 5 and drops only load-more.
            val keep = if (firstPage) fragment.filterRows else rows.size() - 1
            rows.removeItems(keep, rows.size() - keep)
            // Six a row: 14 videos make rows of 6, 6 and 2.
            fragment.viewModel.videos.chunked(6).forEach {
                rows.add(ListRow(ArrayObjectAdapter(fragment.rowAdapter).apply { addAll(0, it) }))
            }
            // The closing row: load-more while more remains, else back-to-top and search.
            rows.add(if (fragment.viewModel.hasMore) TypeLoadMoreModel() else TypeBackTopSearchModel())
        }
    }
}
