/*
 * Loads the nav list and the server version in the view model's scope and publishes each through
 * LiveData. A failed nav load leaves navModels as it was and shows the response message. The
 * version check publishes null when it fails or when the server is not newer.
 */
package cc.solmedor.www.modules.main.vm

import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.historycollection.NavModel
import cc.solmedor.www.model.upgrade.VersionModel
import kotlinx.coroutines.launch
import network.RequestRunner
import util.ToastUtils

class MainVm : BaseViewModel() {
    val navModels = MutableLiveData<List<NavModel>>()

    /** The server's version when newer than the app's, else null. */
    val newVersion = MutableLiveData<VersionModel?>()

    fun loadNav() = viewModelScope.launch {
        val response = RequestRunner.request { ApiClient.apiService().getNavList() }
        if (response.isSuccess() && response.data != null) navModels.value = response.data!! else ToastUtils.show(response.msg)
    }

    fun checkVersion(current: String) = viewModelScope.launch {
        val response = RequestRunner.request { ApiClient.apiService().getVersion() }
        // takeIf keeps the data only when the request succeeded and isNewer holds; otherwise null
        // is posted.
        newVersion.value = response.data?.takeIf { response.isSuccess() && isNewer(it.code, current) }
    }

    companion object {
        /** Compares dotted versions number by number. */
        fun isNewer(version: String, current: String): Boolean {
            // Parts that are not numbers count as 0, so "1.x" reads as [1, 0].
            val a = version.split('.').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.').map { it.toIntOrNull() ?: 0 }
            // "1.10" against "1.9" gives [1,10] and [1,9]; the second part differs by 1, so the
            // result is true. "1.0" against "1" pads the shorter list with 0 and returns false.
            for (i in 0 until maxOf(a.size, b.size)) {
                val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }
    }
}
