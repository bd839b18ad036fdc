package cc.solmedor.www.model.videodetailnormal

import cc.solmedor.www.model.history.HistoryEntity

/**
 * is_collect is the only var, so it can change after collecting without rebuilding the model;
 * vod_history is null when there is none.
 */
data class VideoDetailModel(
    val vod_info: VodInfo = VodInfo(),
    val vod_history: HistoryEntity? = null,
    val permission_info: PermissionInfo = PermissionInfo(),
    var is_collect: Int = 0,
)

/** play_permission 1 plays, else says why not (2 login, 1025 membership); trysee in minutes. */
data class PermissionInfo(
    val play_permission: Int = 1,
    val trysee_permission: Int = 0,
    val trysee: Int = 0,
)
