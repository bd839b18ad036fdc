package cc.solmedor.www.model.mine

import cc.solmedor.www.model.history.HistoryEntity

/** The latest history records of the mine tab. */
data class MineHistoryCollectionLoadFinishModel(val historyList: List<HistoryEntity> = listOf())

/** Rows and entries of the mine tab: the user row, the "more history" entry, the line of other entries. */
class MineLine1Model

/**
 * Carries no data; only its class tells it apart from the other models.
 */
class MineMoreHistoryModel

class MineMoreLineModel
