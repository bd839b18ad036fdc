package appdata

import core.AppContextProvider
import okhttp3.Cache
import java.io.File

/**
 * The HTTP cache the clients share, kept in a folder under the app's cache dir.
 */
object CacheStore {
    private var cache: Cache? = null

    /** The folder of the HTTP cache. */
    fun getCache(): File = File(AppContextProvider.getContext().cacheDir, "http")

    @Synchronized
    fun httpCache(): Cache {
        val dir = getCache()
        // A new 10 MB Cache is made only when the folder differs. Otherwise the existing one is
        // shared.
        if (cache?.directory != dir) {
            cache = Cache(dir, 10L * 1024 * 1024)
        }
        return cache!!
    }
}
