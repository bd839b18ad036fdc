/*
 * Collects the login-state flow. Each emission ignores its value and rebinds the holder from the
 * current login state. It then fires an unawaited IO job that syncs offline history, collections
 * and play history, in that order.
 */
package app.mine2

import app.collect.CollectDataHolder
import app.history.sync.HistoryHelper
import app.playhistory.PlayHistoryDataHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserInfoStateCollector(
    val presenter: MineUserInfoPresenter,
    val holder: MineUserInfoPresenter.ViewHolder
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        presenter.bindUserInfo(holder)
        GlobalScope.launch(Dispatchers.IO) {
            HistoryHelper.syncOfflineHistory()
            CollectDataHolder.syncOfflineCollect()
            PlayHistoryDataHolder.syncOfflineHistory()
        }
    }
}
