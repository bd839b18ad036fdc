package cc.solmedor.www.lib.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models: events that tell the screen to show or hide loading, an error or
 * the content.
 */
open class BaseViewModel : ViewModel() {
    private val loadingEvents = LoadingEvents()

    val activityViewModel = ActivityEvents()

    fun loadingEvents(): LoadingEvents = loadingEvents

    class LoadingEvents {
        /**
         * MutableLiveData keeps its last value, so an observer added later receives the last event
         * again.
         */
        private val showLoading = MutableLiveData<Any?>()
        private val dismissLoading = MutableLiveData<Any?>()

        fun showLoading(): MutableLiveData<Any?> = showLoading

        fun dismissLoading(): MutableLiveData<Any?> = dismissLoading
    }

    class ActivityEvents {
        val showLoading = MutableLiveData<Any?>()
        val showError = MutableLiveData<Any?>()
        val showContent = MutableLiveData<Any?>()
    }
}
