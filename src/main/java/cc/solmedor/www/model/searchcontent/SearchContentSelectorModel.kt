package cc.solmedor.www.model.searchcontent

/** The search screen's row of results. */
data class SearchContentSelectorModel(val list: List<*> = listOf<Any>())
