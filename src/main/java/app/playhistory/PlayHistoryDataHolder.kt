package app.playhistory

import app.history.sync.HistoryHelper

/**
 * Play history watched offline; its sync is the history helper's.
 */
object PlayHistoryDataHolder {
    /**
     * Only forwards to HistoryHelper; this object holds no data of its own.
     */
    suspend fun syncOfflineHistory() {
        HistoryHelper.syncOfflineHistory()
    }
}
