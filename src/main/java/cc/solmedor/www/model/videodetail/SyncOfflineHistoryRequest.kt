/*
 * Body of the history_sync post: the history rows and the token.
 */
package cc.solmedor.www.model.videodetail

import cc.solmedor.www.model.history.HistoryEntity

data class SyncOfflineHistoryRequest(val list: List<HistoryEntity>, val token: String)
