package cc.solmedor.www.modules.splash.vm

import network.ApiClient
import app.helper.BusinessConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import network.RequestRunner
import kotlin.coroutines.Continuation

/**
 * The splash screen's background load: refreshes the app config, keeps the start advert for the
 * next screen, waits out the splash duration from its start, then tells the screen it is ready.
 */
class LoadSplashCoroutine(private val vm: SplashVm, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BusinessConfigHelper.refreshAppConfig()
        vm.setAdvert(RequestRunner.request { ApiClient.apiService().getStartAdvert() }.data)
        // This is the time left of the splash. Started at 1000 ms with a duration of 3000, a load
        // done at 2500 ms waits 1500. A load past 4000 waits none.
        val wait = vm.startTime + vm.duration - System.currentTimeMillis()
        if (wait > 0) {
            delay(wait)
        }
        // postValue, because this need not run on the main thread.
        vm.readyLiveData.postValue(true)
    }
}
