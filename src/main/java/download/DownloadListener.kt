package download

import okhttp3.OkHttpClient

/**
 * Events of one download: the client that runs it, progress, success, and failure.
 */
interface DownloadListener {
    fun onStart(client: OkHttpClient)

    fun onProgress(bytesRead: Long, contentLength: Long, done: Int)

    fun onSuccess()

    fun onFailure()
}
