/*
 * Collects the login-fallback flow. Each emission, whatever its value, rebinds the holder's login
 * views. It then starts an unawaited IO job that syncs offline collections and then offline play
 * history.
 */
package app.mine2

import app.collect.CollectDataHolder
import app.playhistory.PlayHistoryDataHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserInfoFallbackCollector(
    val presenter: MineUserInfoPresenter,
    val holder: MineUserInfoPresenter.ViewHolder
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        presenter.bindUserInfo(holder)
        GlobalScope.launch(Dispatchers.IO) {
            CollectDataHolder.syncOfflineCollect()
            PlayHistoryDataHolder.syncOfflineHistory()
        }
    }
}
