package cc.solmedor.www.model.hothistory

/** The hot words and the user's recent search words. */
data class SearchHistoryAndHotModel(
    val hot_list: List<String> = listOf(),
    val history_list: List<String> = listOf(),
)
