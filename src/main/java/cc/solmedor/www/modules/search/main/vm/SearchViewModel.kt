package cc.solmedor.www.modules.search.main.vm

import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.hothistory.SearchHistoryAndHotModel
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.RequestRunner

/**
 * The search screen: the word typed on the keyboard, the hot words and history, and what the row under
 * the keyboard shows (hot words and history while the word is empty, else the results, none without a match).
 */
class SearchViewModel : BaseViewModel() {
    val keyword = MutableLiveData("")
    val contentRows = MutableLiveData<List<VideoRecommendDataModel>>()
    val clearContent = MutableLiveData<Boolean>()
    val contentList = MutableLiveData<List<VideoRecommendDataModel>>()
    val showHotHistory = MutableLiveData<Boolean>()
    val focusContent = MutableLiveData<Boolean>()
    val hotHistory = MutableLiveData<SearchHistoryAndHotModel>()
    val focusHotHistory = MutableLiveData<Boolean>()
    val scrollToTop = MutableLiveData<Boolean>()

    /**
     * Records which row lies under the keyboard: HOT_HISTORY, CONTENT or NONE.
     */
    private var secondRow = HOT_HISTORY
    private var searchJob: Job? = null

    fun loadData() {
        viewModelScope.launch {
            RequestRunner.request { ApiClient.apiService().getSearchHotHistory() }.data?.let { hotHistory.value = it }
        }
    }

    fun type(key: String) = search(keyword.value + key)

    /**
     * Deleting from an empty word searches the empty word again, which reloads the hot words and
     * history.
     */
    fun delete() = search(keyword.value!!.dropLast(1))

    fun search(word: String) {
        keyword.value = word
        // Cancels the search still running for the previous word.
        searchJob?.cancel()
        scrollToTop.value = true
        if (word.isEmpty()) {
            // The row is swapped back only when something else is showing, but the hot words are
            // reloaded every time.
            if (secondRow != HOT_HISTORY) {
                clearContent.value = true
                showHotHistory.value = true
                secondRow = HOT_HISTORY
            }
            loadData() // the history now holds the words searched
            return
        }
        searchJob = viewModelScope.launch {
            val list = RequestRunner.request { ApiClient.apiService().search(word) }.data.orEmpty()
            // results already shown are replaced in place, else the row under the keyboard is swapped
            if (list.isNotEmpty() && secondRow == CONTENT) contentList.value = list else contentRows.value = list
            // NONE means no match and nothing below the keyboard to focus. The next non-empty
            // result swaps the row in through contentRows.
            secondRow = if (list.isEmpty()) NONE else CONTENT
        }
    }

    /** Down from the keyboard's last line: into the row under it. */
    fun focusBelow() {
        // With NONE the focus stays on the keyboard.
        when (secondRow) {
            HOT_HISTORY -> focusHotHistory.value = true
            CONTENT -> focusContent.value = true
        }
    }

    private companion object {
        const val HOT_HISTORY = 0
        const val CONTENT = 1
        const val NONE = 2
    }
}
