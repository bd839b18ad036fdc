package app.config

import app.helper.AppConfig as UserConfig
import appdata.CacheStore
import okhttp3.OkHttpClient
import urlutil.UrlUtils

/**
 * Where the server is and how the HTTP client talks to it. The base URL is a setting: the system
 * property app.base.url, or what setBaseUrl was given; it points at this machine.
 */
object AppConfig {
    private const val API_PATH = "/xgtv.php/v1"

    private var baseUrl: String = System.getProperty("app.base.url", "http://127.0.0.1:8080")

    @JvmStatic
    fun getInstance(): AppConfig = this

    fun getBaseUrl(): String = baseUrl

    fun setBaseUrl(url: String) {
        // Trailing slashes are dropped so getApiUrl does not put a doubled slash before the API
        // path.
        baseUrl = url.trimEnd('/')
    }

    /** The root that the API paths are relative to. */
    fun getApiUrl(): String = baseUrl + UrlUtils.join(API_PATH, "/") + "/"

    /** The HTTP cache, and the signed-in user's token on every request. */
    @JvmStatic
    fun setupClient(builder: OkHttpClient.Builder) {
        builder.cache(CacheStore.httpCache())
        builder.addInterceptor { chain ->
            val token = UserConfig.getUserToken()
            val request = chain.request()
            // Without a token the request goes out unchanged. Otherwise the token header is set,
            // replacing any value already there.
            chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
        }
    }
}
