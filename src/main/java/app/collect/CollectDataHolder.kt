package app.collect

import androidx.core.view.D_2
import app.helper.AppConfig
import com.tencent.mmkv.MMKV
import network.RequestRunner

/**
 * Videos collected on this device before the user logged in, kept by id until the server has them.
 */
object CollectDataHolder {
    private const val KEY_OFFLINE_COLLECT = "offline_collect_ids"

    suspend fun syncOfflineCollect() {
        if (!AppConfig.isLoggedIn()) return
        val ids = MMKV.defaultMMKV().getString(KEY_OFFLINE_COLLECT, "").orEmpty().split(",").filter { it.isNotEmpty() }
        val left = ids.filterNot { id ->
            RequestRunner.request { D_2.d().collect(mutableMapOf("vod_id" to id)) }.isSuccess()
        }
        MMKV.defaultMMKV().putString(KEY_OFFLINE_COLLECT, left.joinToString(","))
    }
}
