package appdata

import core.AppContextProvider
import okhttp3.Cache
import java.io.File

/**
 * The HTTP cache the client uses, under the app's cache dir.
 */
object CacheStore {
    private var cache: Cache? = null

    @Synchronized
    fun getCache(): Cache {
        val dir = File(AppContextProvider.getContext().cacheDir, "http")
        if (cache?.directory != dir) {
            cache = Cache(dir, 10L * 1024 * 1024)
        }
        return cache!!
    }
}
