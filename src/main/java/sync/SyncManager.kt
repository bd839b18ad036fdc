package sync

import app.collect.CollectDataHolder
import app.history.sync.HistoryHelper
import app.user.UserDataHolder

/**
 * After a login: sends what was watched and collected while logged out, then tells the login flow,
 * whose listeners then load the synced records.
 */
object SyncManager {
    /**
     * Offline records go up before the login notice, so its listeners load the synced records.
     */
    suspend fun sync() {
        HistoryHelper.syncOfflineHistory()
        CollectDataHolder.syncOfflineCollect()
        UserDataHolder.notifyLoginState()
    }
}
