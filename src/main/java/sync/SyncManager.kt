package sync

import app.collect.CollectDataHolder
import app.history.sync.HistoryHelper
import app.user.UserDataHolder

/**
 * After a login: tells the login flow, then sends what was watched and collected while logged out.
 */
object SyncManager {
    suspend fun sync() {
        UserDataHolder.notifyLoginState()
        HistoryHelper.syncOfflineHistory()
        CollectDataHolder.syncOfflineCollect()
    }
}
