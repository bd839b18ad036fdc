/*
 * Routes playback history either to a local database or to a remote API, depending on login state
 * and BusinessConfigHelper.isHistoryEnabled(). When the user is signed out or that flag is true,
 * reads and deletes use historyDao on the IO dispatcher; otherwise they go to ApiClient through
 * RequestRunner. saveHistoryOffline writes only to the local table, and syncOfflineHistory uploads
 * rows gathered since a timestamp kept in MMKV. initLastHistoryInfo turns a stored record into
 * indices for resuming playback.
 */
package app.history.sync

import network.ApiClient
import app.database.AppDatabaseHolder
import app.helper.AppConfig
import app.helper.BusinessConfigHelper
import network.RequestRunner
import stringutils.StringUtils
import cc.solmedor.www.model.common.BaseResponse
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.videodetail.LastHistoryInfoModel
import cc.solmedor.www.model.videodetail.SyncOfflineHistoryRequest
import cc.solmedor.www.model.videodetailnormal.VodInfo
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HistoryHelper {

    suspend fun syncOfflineHistory() {
        // Continues only for a logged-in user while isHistoryEnabled() is false.
        if (!AppConfig.isLoggedIn()) return

        if (BusinessConfigHelper.isHistoryEnabled()) {
            return
        }

        // Defaults to 0 when no sync has been recorded; SyncOfflineHistoryContinuation receives it
        // and yields the rows to upload.
        val lastTime = MMKV.defaultMMKV().getLong("last_sync_offline_video_play_time", 0L)
        val list = withContext(Dispatchers.IO, SyncOfflineHistoryContinuation(lastTime, null) as suspend CoroutineScope.() -> List<HistoryEntity>)

        // With nothing to send, the stored timestamp is left unchanged.
        if (list.isEmpty()) return

        RequestRunner.execute {
            ApiClient.apiService().syncOfflineHistory(
                SyncOfflineHistoryRequest(
                    list,
                    AppConfig.getUserToken()
                )
            )
        }
        // Stored only after the request call returns, so the next run starts from this moment.
        MMKV.defaultMMKV().putLong("last_sync_offline_video_play_time", System.currentTimeMillis())
    }

    suspend fun initLastHistoryInfo(
        playerList: List<VodUrlWithPlayer>,
        currentHistory: HistoryEntity?,
        vodId: Int
    ): LastHistoryInfoModel {
        // Uses the same condition as list: the local row for vodId, or else the caller's
        // currentHistory.
        val history = if (!AppConfig.isLoggedIn() || BusinessConfigHelper.isHistoryEnabled()) {
            withContext(Dispatchers.IO) {
                AppDatabaseHolder.db.historyDao().getById(vodId)
            }
        } else {
            currentHistory
        }

        if (history == null) {
            return LastHistoryInfoModel()
        }

        var lastPlayIndex = 0
        var lastEpisodeIndex = 0
        var lastWatchTime = 0L

        // Only the first player with a matching code is used; with no match, the result is (0, 0,
        // 0).
        val filter = playerList.filter { it.code == history.player_code }
        if (filter.isNotEmpty()) {
            val player = filter[0]
            lastPlayIndex = player.index
            // A matched player without sources yields the default model, not a partial one.
            if (player.source.isEmpty()) {
                return LastHistoryInfoModel()
            }
            // A name match takes precedence over the stored index. For example, with player index
            // 2 and stored index 3, a section found by name at index 4 gives (2, 4, watch_time);
            // if no section has that name, the result is (2, 3, watch_time).
            val filterSectionByName = player.source.filter { it.name == history.video_section_name }
            lastEpisodeIndex = if (filterSectionByName.isNotEmpty()) {
                filterSectionByName[0].index
            } else {
                history.video_section_index
            }
            lastWatchTime = history.watch_time
        }
        return LastHistoryInfoModel(lastPlayIndex, lastEpisodeIndex, lastWatchTime)
    }

    suspend fun list(pg: Int): BaseResponse<List<HistoryEntity>> {
        // The local branch ignores pg and returns every row with code 1 and an empty message.
        if (!AppConfig.isLoggedIn() || BusinessConfigHelper.isHistoryEnabled()) {
            return withContext(Dispatchers.IO) {
                val list = AppDatabaseHolder.db.historyDao().getAll()
                BaseResponse(msg = "", code = 1, data = list)
            }
        } else {
            val params = mapOf("pg" to pg.toString())

            return RequestRunner.execute {
                ApiClient.apiService().getHistoryList(params)
            }
        }
    }

    suspend fun listWithLimit(limit: Int): BaseResponse<List<HistoryEntity>> {
        if (!AppConfig.isLoggedIn() || BusinessConfigHelper.isHistoryEnabled()) {
            return withContext(Dispatchers.IO) {
                val list = AppDatabaseHolder.db.historyDao().getLimit(limit)
                BaseResponse(msg = "", code = 1, data = list)
            }
        } else {
            // The remote branch always asks for page 1, so limit caps only that page.
            val params = mapOf("pg" to "1", "limit" to limit.toString())

            return RequestRunner.execute {
                ApiClient.apiService().getHistoryList(params)
            }
        }
    }

    suspend fun removeById(historyId: Int) {
        // The local row is deleted only under the signed-out-or-flag condition used for reads.
        if (!AppConfig.isLoggedIn() || BusinessConfigHelper.isHistoryEnabled()) {
            withContext(Dispatchers.IO) {
                AppDatabaseHolder.db.historyDao().deleteById(historyId)
            }
        }

        // The server request is sent whether or not the local copy was removed
        val params = mapOf("id" to historyId.toString())
        RequestRunner.execute {
            ApiClient.apiService().removeHistory(params)
        }
    }

    suspend fun saveHistoryOffline(
        vodInfo: VodInfo,
        sectionIndex: Int,
        watchTime: Long,
        totalTime: Long,
        player: VodUrlWithPlayer,
        sectionName: String
    ) {
        // A zero total duration or an empty title drops the save without writing.
        if (totalTime == 0L) {
            return
        }

        if (StringUtils.isEmpty(vodInfo.vod_name)) {
            return
        }

        // vod_id doubles as the history id, so getById decides between insert and update;
        // modify_time is taken before switching to IO.
        val historyId = vodInfo.vod_id
        val lastHistoryInfo = HistoryEntity(
            vod_id = historyId,
            vod_name = vodInfo.vod_name,
            modify_time = System.currentTimeMillis(),
            watch_time = watchTime,
            total_time = totalTime,
            vod_pic = vodInfo.vod_pic,
            video_section_name = sectionName,
            video_section_index = sectionIndex,
            player_code = player.code
        )
        withContext(Dispatchers.IO) {
            val history = AppDatabaseHolder.db.historyDao().getById(historyId)
            if (history == null) {
                AppDatabaseHolder.db.historyDao().insert(lastHistoryInfo)
            } else {
                AppDatabaseHolder.db.historyDao().update(lastHistoryInfo)
            }
        }
    }
}
