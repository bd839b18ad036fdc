package cc.solmedor.www.modules.historycollection.vm

import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.history.sync.HistoryHelper
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.common.BaseResponse
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import kotlinx.coroutines.launch
import network.RequestRunner
import util.ToastUtils

/** A paged list: the first page, each further page, and whether the list is empty. */
open class ListPageVm<T>(private val pageLoader: suspend (Int) -> BaseResponse<List<T>>) : BaseViewModel() {
    val list = MutableLiveData<List<T>>()
    val more = MutableLiveData<List<T>>()
    val empty = MutableLiveData<Boolean>()
    protected val shown = mutableListOf<T>()
    private var page = 0
    private var loading = false
    private var end = false

    fun load() {
        page = 0
        end = false
        shown.clear()
        next()
    }

    fun loadMore() {
        if (!end && !loading) next()
    }

    /**
     * page counts the pages received, so the request asks for page + 1. A failed request leaves
     * page and end unchanged, so the next loadMore asks for the same page again.
     */
    private fun next() = viewModelScope.launch {
        loading = true
        val response = pageLoader(page + 1)
        loading = false
        if (!response.isSuccess()) return@launch ToastUtils.show(response.msg)
        // the local history answers every row for any page: rows already shown end the list
        val fresh = response.data.orEmpty().filterNot(shown::contains)
        // The list ends on a page that is empty or holds only rows already shown; loadMore does
        // nothing until load() starts over.
        end = fresh.isEmpty()
        page++
        shown += fresh
        // The first page replaces the list and sets empty even when it holds nothing. A later page
        // is posted only when it adds rows.
        if (page == 1) {
            list.value = fresh
            empty.value = fresh.isEmpty()
        } else if (fresh.isNotEmpty()) {
            more.value = fresh
        }
    }
}

class HistoryListVm : ListPageVm<HistoryEntity>({ HistoryHelper.list(it) }) {
    /** Drops a record from the list, the local database and the server. */
    fun remove(entity: HistoryEntity) {
        // Only shown changes here; list and more are not posted again. Removing the last row marks
        // the list empty.
        shown.remove(entity)
        if (shown.isEmpty()) empty.value = true
        viewModelScope.launch { HistoryHelper.removeById(entity.vod_id) }
    }
}

/**
 * Pages count from 1, so the first request sends pg=1.
 */
class CollectListVm : ListPageVm<VideoRecommendDataModel>({ pg ->
    RequestRunner.request { ApiClient.apiService().getCollectList(mapOf("pg" to pg.toString())) }
})
