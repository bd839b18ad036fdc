package androidx.core.view

import app.config.AppConfig
import cc.solmedor.www.lib.http.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's own helpers under this name: d() is the API service of the current base URL.
 */
object D_2 {
    private var service: ApiService? = null
    private var serviceUrl: String? = null

    @JvmStatic
    @Synchronized
    fun d(): ApiService {
        val url = AppConfig.getApiUrl()
        if (service == null || serviceUrl != url) {
            val builder = OkHttpClient.Builder()
            AppConfig.setupClient(builder)
            service = Retrofit.Builder().baseUrl(url).client(builder.build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
            serviceUrl = url
        }
        return service!!
    }
}
