/*
 * Requests the recommend data, adds the latest history record and publishes the adverts, that
 * record and the recommended list as one model. While loading it sets the shared loading state,
 * and on failure it clears that state and shows the response message.
 */
package cc.solmedor.www.modules.recommend.vm

import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.history.sync.HistoryHelper
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.recommend.RecommendLoadFinishModel
import kotlinx.coroutines.launch
import network.RequestRunner
import util.ToastUtils

class RecommendVm : BaseViewModel() {
    val loadFinishData = MutableLiveData<RecommendLoadFinishModel>()

    /** true while loading; the page clears it once its rows are built. */
    val loadingState = lazy { MutableLiveData<Any?>() }

    fun load() = viewModelScope.launch {
        loadingState.value.value = true
        val response = RequestRunner.request { ApiClient.apiService().getRecommend() }
        val data = response.data
        if (!response.isSuccess() || data == null) {
            ToastUtils.show(response.msg)
            // Failure sets null, not false, and nothing is published to loadFinishData.
            loadingState.value.value = null
            return@launch
        }
        // Null when there is no history or the history read fails; the model is built either way.
        val last = HistoryHelper.listWithLimit(1).data?.firstOrNull()
        loadFinishData.value = RecommendLoadFinishModel(data.advert_list, last, data.index_recommend)
    }
}
