/*
 * Hosts the title bar, a tab grid and a container that shows one fragment for each tab. Moving the
 * selection in the grid, or calling selectTab, runs showPage, which builds a tab's fragment on its
 * first show, caches it by position and then hides and shows fragments instead of replacing them.
 * setupViews starts both view model loads once. The nav list comes to this screen through an
 * observer, and onListChanged rebuilds the tabs from a list. The version result opens either the
 * upgrade dialog or the notice fetch.
 */
package cc.solmedor.www.modules.main

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ViewHolderTask
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickCallbackDispatcher
import app.main.TitleListener
import app.mine.MineFragment
import app.ui.presenter.ParentGridClickListener
import app.upgrade.MainUpgradeDialog
import base.BaseBindingActivity
import base.LayoutConfig
import binding.ActivityMainBinding
import cc.solmedor.www.R
import cc.solmedor.www.model.historycollection.NavModel
import cc.solmedor.www.modules.historycollection.HistoryCollectionActivity
import cc.solmedor.www.modules.main.vm.MainVm
import cc.solmedor.www.modules.main.widget.MainVerticalGridView
import cc.solmedor.www.modules.search.SearchActivity
import kotlinx.coroutines.launch
import notice.NoticeHelper
import recommend.ui.RecommendFragment
import typepage.TypeFragment

/** The main screen: title bar, tab grid and the page of the selected tab. */
class MainActivity : BaseBindingActivity<MainVm, ActivityMainBinding>(), TitleListener {
    val mainViewModel: MainVm get() = viewModel
    val mainGridView: MainVerticalGridView get() = binding.mainGridView
    /**
     * Holds NavModel items, and showPage casts each one back to read its type_id.
     */
    private val tabs = ArrayObjectAdapter(TabPresenter())
    /**
     * Keyed by tab position; an entry is made on the first show and kept for the life of the
     * activity.
     */
    private val pages = HashMap<Int, Fragment>()
    private var currentPage: Fragment? = null

    override fun createLayoutConfig() = LayoutConfig(R.layout.activity_main)

    override fun setupViews() {
        binding.searchBt.setOnClickListener { SearchActivity.Launcher.start(this) }
        binding.historyBt.setOnClickListener { HistoryCollectionActivity.start(this) }
        mainGridView.adapter = ItemBridgeAdapter(tabs)
        mainGridView.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // Only the child that was just selected is marked as selected; with a null child
                // every tab is cleared.
                for (i in 0 until parent.childCount) parent.getChildAt(i).isSelected = parent.getChildAt(i) === child?.itemView
                // A negative position means nothing is selected, and then no page is shown.
                if (position >= 0) showPage(position)
            }
        })
        mainViewModel.navModels.observe(this, ClickCallbackDispatcher(this, 2))
        mainViewModel.newVersion.observe(this) {
            // A non-null value opens the upgrade dialog. Null covers both a failed check and no
            // newer version, and only then is the notice fetched, so the two never open from the
            // same result.
            if (it != null) MainUpgradeDialog(it, this).show(supportFragmentManager, MainUpgradeDialog::class.java.name)
            else lifecycleScope.launch { NoticeHelper.fetchNotice(this@MainActivity) }
        }
        mainViewModel.loadNav()
        // A null versionName becomes "", which isNewer reads as version 0, so any server version
        // with a positive part counts as newer.
        mainViewModel.checkVersion(packageManager.getPackageInfo(packageName, 0).versionName ?: "")
    }

    fun selectTab(index: Int) {
        // showPage is also run here directly; a second call for the same page returns at the
        // currentPage check.
        mainGridView.selectedPosition = index
        showPage(index)
    }

    /** The selected tab's page takes the focus. */
    fun focusPage() {
        binding.pageContainer.requestFocus()
    }

    private fun showPage(position: Int) {
        val nav = tabs.get(position) as NavModel
        // type_id 0 gives the recommend page, -1 the mine page, and any other id, e.g. 5, gives
        // TypeFragment(this, 5).
        val page = pages.getOrPut(position) {
            when (nav.type_id) {
                RECOMMEND -> RecommendFragment(this)
                MINE -> MineFragment(this)
                else -> TypeFragment(this, nav.type_id)
            }
        }
        if (page === currentPage) return
        val transaction = supportFragmentManager.beginTransaction()
        currentPage?.let { transaction.hide(it) }
        // Only the first show adds the fragment; later shows unhide it, so it keeps its views and
        // state.
        if (page.isAdded) transaction.show(page) else transaction.add(R.id.page_container, page)
        // commitNow applies the transaction at once, so isAdded and the visibility are current
        // before the hints change.
        transaction.commitNow()
        @Suppress("DEPRECATION")
        currentPage?.userVisibleHint = false
        @Suppress("DEPRECATION")
        page.userVisibleHint = true
        currentPage = page
    }

    override fun onUri(uri: Uri) {
        when (uri.toString()) {
            "uriShowTitle" -> binding.titleContainer.visibility = View.VISIBLE
            "uriHideTitle" -> binding.titleContainer.visibility = View.GONE
        }
    }

    private class TabPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_tab_item, parent, false)
            // The click listener is set once per created view, with one shared instance for every
            // tab.
            view.findViewById<View>(R.id.tab_name).setOnClickListener(ParentGridClickListener.INSTANCE)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            // The cast assumes that the adapter holds only NavModel items.
            viewHolder.view.findViewById<TextView>(R.id.tab_name).text = (item as NavModel).type_name
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    companion object {
        /** type_id of the recommend and mine tabs. */
        const val RECOMMEND = 0
        const val MINE = -1

        /** The server's tabs fill the tab grid, one row of them; the first is shown and focused. */
        @JvmStatic
        fun onListChanged(activity: MainActivity, list: List<*>) {
            activity.tabs.clear()
            // With an empty list the grid still gets one column instead of zero; five tabs give
            // five columns in one row.
            activity.mainGridView.setNumColumns(maxOf(1, list.size))
            activity.tabs.addAll(0, list)
            // selectTab only runs when there is a tab, because showPage reads the item at that
            // position.
            if (list.isNotEmpty()) activity.selectTab(0)
            // The task runs once the view holder at position 0 exists, and that view then takes
            // the focus.
            activity.mainGridView.setSelectedPosition(0, ViewHolderTask { it.itemView.requestFocus() })
        }
    }
}
