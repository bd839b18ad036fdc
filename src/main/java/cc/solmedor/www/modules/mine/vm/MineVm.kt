/*
 * Reads up to three history records from the history helper and publishes them as a single model
 * for the mine page.
 */
package cc.solmedor.www.modules.mine.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.history.sync.HistoryHelper
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.mine.MineHistoryCollectionLoadFinishModel
import kotlinx.coroutines.launch

class MineVm : BaseViewModel() {
    val historyLoaded = MutableLiveData<MineHistoryCollectionLoadFinishModel>()

    /** The latest three history records. */
    fun loadData() = viewModelScope.launch {
        val response = HistoryHelper.listWithLimit(3)
        // A failure still publishes an empty model, so observers always get an answer; take(3)
        // caps whatever the helper returns.
        historyLoaded.value = MineHistoryCollectionLoadFinishModel(if (response.isSuccess()) response.data.orEmpty().take(3) else listOf())
    }

    fun refresh() = loadData()
}
