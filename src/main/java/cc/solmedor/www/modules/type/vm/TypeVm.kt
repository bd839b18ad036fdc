package cc.solmedor.www.modules.type.vm

import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.type.TypeFilterHeaderColumnModel
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.RequestRunner
import util.ToastUtils

/** A category's filter groups, the chosen value of each, and its videos page by page. */
class TypeVm : BaseViewModel() {
    val filters = MutableLiveData<List<TypeFilterHeaderColumnModel>>()

    /** true when a first page came (on opening or a new filter), false when a further one did. */
    val pageState = MutableLiveData<Boolean>()
    var videos: List<VideoRecommendDataModel> = listOf()
        private set
    var hasMore = false
        private set
    private val chosen = mutableMapOf<String, String>()
    private var page = 1
    private var loading: Job? = null

    fun load(typeId: Int) = viewModelScope.launch {
        val groups = RequestRunner.request { ApiClient.apiService().getTypeFilter(mapOf("type_id" to typeId.toString())) }.data.orEmpty()
        // the first value of a group is the one that filters nothing
        groups.forEach { chosen[it.key] = it.values.firstOrNull().orEmpty() }
        filters.value = groups
        loadPage(typeId, 1)
    }

    fun isChosen(key: String, value: String) = chosen[key] == value

    fun choose(typeId: Int, key: String, value: String) {
        chosen[key] = value
        // A new filter cancels any page in flight and starts over at page 1.
        loading?.cancel()
        loadPage(typeId, 1)
    }

    fun loadMore(typeId: Int) {
        // isActive != true also covers the case where no page has been loaded yet.
        if (hasMore && loading?.isActive != true) loadPage(typeId, page + 1)
    }

    private fun loadPage(typeId: Int, pg: Int) {
        loading = viewModelScope.launch {
            // The right side of + wins, so type_id, pg and limit override a filter group with the
            // same key.
            val params = chosen + mapOf("type_id" to typeId.toString(), "pg" to pg.toString(), "limit" to PAGE_SIZE.toString())
            val response = RequestRunner.request { ApiClient.apiService().getTypeVideoList(params) }
            val data = response.data
            // On failure page, videos and hasMore keep their old values.
            if (!response.isSuccess() || data == null) return@launch ToastUtils.show(response.msg)
            page = pg
            // videos holds only the page just received; pageState tells whether it replaces the
            // list or extends it.
            videos = data.list
            // For example, page 2 of 5 has more and page 5 of 5 does not.
            hasMore = pg < data.pagecount
            pageState.value = pg == 1
        }
    }

    companion object {
        const val PAGE_SIZE = 12
    }
}
