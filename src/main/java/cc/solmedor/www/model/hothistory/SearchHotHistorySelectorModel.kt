package cc.solmedor.www.model.hothistory

/** The search screen's row of hot words and history. */
class SearchHotHistorySelectorModel
