/*
 * Builds three pages of the full-screen player's bottom panel: sources, sections of the playing
 * source, and playback rates. All three share one base that fills a grid with LabelPresenter
 * labels drawn from the detail activity's view model. Each page fills its grid in initEvent and
 * then observes the matching index in that view model, so it can redraw its labels and move its
 * selection. Scrolling is handed to dispatchers or to static helpers given the fragment.
 */
package sections

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import app.base.BaseVmFragment
import app.callbacks.ClickCallbackDispatcher
import app.callbacks.RecommendCallbackDispatcher
import base.LayoutConfig
import binding.PlayerFullBottomPageBinding
import cc.solmedor.www.R
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VideoRateModel
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import cc.solmedor.www.modules.videodetail.LabelPresenter
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import cc.solmedor.www.modules.videodetail.full.vm.PlayerFullBottomPlayerVm
import cc.solmedor.www.modules.videodetail.full.vm.PlayerFullBottomRateVm
import cc.solmedor.www.modules.videodetail.full.vm.PlayerFullBottomSectionVm

/** A page of the full-screen bottom panel: a row of labels of the detail screen's view model. */
abstract class SectionPage<VM : BaseViewModel> : BaseVmFragment<VM, PlayerFullBottomPageBinding>() {
    lateinit var itemsAdapter: ArrayObjectAdapter
    /**
     * The activity is cast on every read, so this works only while the fragment is attached to a
     * VideoDetailActivity.
     */
    val detailVm get() = (requireActivity() as VideoDetailActivity).vm

    override fun createLayout() = LayoutConfig(R.layout.player_full_bottom_page)

    /**
     * Every call makes a new adapter, so a second call replaces the whole list. mark must not run
     * before the first fill, since itemsAdapter is lateinit.
     */
    fun fill(items: List<Any>, selected: Int, onClick: (Any) -> Unit) {
        itemsAdapter = ArrayObjectAdapter(LabelPresenter(detailVm, onClick))
        itemsAdapter.addAll(0, items)
        binding.grid.adapter = ItemBridgeAdapter(itemsAdapter)
        binding.grid.selectedPosition = selected
    }

    /**
     * Rebinds every label so each one redraws whether or not it is the chosen one.
     */
    fun mark() = itemsAdapter.notifyArrayItemRangeChanged(0, itemsAdapter.size())
}

/** The sources page. */
class SectionListFragment : SectionPage<PlayerFullBottomPlayerVm>() {
    override fun initEvent() {
        fill(detailVm.state.vodUrls, detailVm.state.playerIndex) { detailVm.changePlayer(it as VodUrlWithPlayer) }
        detailVm.vodIndex.observe(viewLifecycleOwner, ClickCallbackDispatcher(this, 3))
    }

    companion object {
        @JvmStatic
        fun onPositionChanged(fragment: SectionListFragment, position: Int?) {
            fragment.mark()
            // A null position falls back to the first source.
            fragment.binding.grid.selectedPosition = position ?: 0
        }
    }
}

/** The sections page of the playing source; it moves to the playing section or a chosen group's first. */
class SectionContainerFragment : SectionPage<PlayerFullBottomSectionVm>() {
    lateinit var sectionContainer: BaseGridView

    override fun initEvent() {
        sectionContainer = binding.grid
        fillSections()
        // A change of source refills the whole grid with that source's sections and its selected
        // section index.
        detailVm.vodIndex.observe(viewLifecycleOwner) { fillSections() }
        // Each section change both redraws the labels here and, through the next observer, reaches
        // the dispatcher given the fragment and 2.
        detailVm.sectionIndex.observe(viewLifecycleOwner) { mark() }
        detailVm.sectionIndex.observe(viewLifecycleOwner, RecommendCallbackDispatcher(this, 2))
        detailVm.groupStart.observe(viewLifecycleOwner, RecommendCallbackDispatcher(this, 2))
    }

    private fun fillSections() = fill(detailVm.state.sections, detailVm.state.sectionIndex) { detailVm.changeSection(it as SectionSource) }
}

/** The rates page. */
class SectionItemsFragment : SectionPage<PlayerFullBottomRateVm>() {
    override fun initEvent() {
        fill(RATES, detailVm.state.rateIndex) { detailVm.changeRate(it as VideoRateModel) }
        detailVm.rateIndex.observe(viewLifecycleOwner, RecommendCallbackDispatcher(this, 5))
    }

    companion object {
        /**
         * Each rate's index is its list position, so rateIndex 0 to 5 selects 0.5X to 2X; e.g.
         * 1.25f gets index 3 and the label 1.25X.
         */
        val RATES = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f).mapIndexed { i, rate -> VideoRateModel(i, rate, "${rate}X") }
    }
}
