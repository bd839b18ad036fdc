package cc.solmedor.www.model.historycollection

/** The search tile of the history list. */
class HistorySearchModel

/** The card a list shows when it has nothing. */
class ListEmptyModel
