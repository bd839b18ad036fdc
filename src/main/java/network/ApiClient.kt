package network

import android.app.Activity
import app.config.AppConfig
import cc.solmedor.www.lib.http.ApiService
import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.modules.videodetail.VideoDetailActivity
import cc.solmedor.www.modules.webview.WebViewActivity
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's API service for the current base URL, and the opening of an advert.
 */
object ApiClient {
    private var service: ApiService? = null
    private var serviceUrl: String? = null

    @JvmStatic
    @Synchronized
    fun apiService(): ApiService {
        val url = AppConfig.getApiUrl()
        // A cached service is reused only for the URL it was built with; a changed base URL builds
        // a new client and service.
        if (service == null || serviceUrl != url) {
            val builder = OkHttpClient.Builder()
            // The client setup runs before build(), so it applies to every call of this service.
            AppConfig.setupClient(builder)
            service = Retrofit.Builder().baseUrl(url).client(builder.build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
            serviceUrl = url
        }
        return service!!
    }

    /** Type 1 opens the web page in link, type 2 the detail page of the video whose id is link. */
    @JvmStatic
    fun openAdvert(activity: Activity, advert: AdvertModel) {
        when (advert.type) {
            1 -> WebViewActivity.start(activity, advert.link)
            // A link that is not a number opens nothing. Types other than 1 and 2 are ignored.
            2 -> advert.link.toIntOrNull()?.let { VideoDetailActivity.Launcher.start(activity, it) }
        }
    }
}
