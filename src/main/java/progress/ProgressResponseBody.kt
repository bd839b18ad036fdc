/*
 * Wraps a ResponseBody so that every read through source() reports progress to a DownloadListener.
 * Type and length come straight from the wrapped body, and the counting source is built once, on
 * first access, then returned on every call.
 */
package progress

import download.DownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * A response body that reports the bytes read so far, the length and the percent while it is read.
 */
class ProgressResponseBody(private val body: ResponseBody?, private val listener: DownloadListener) : ResponseBody() {
    private val source: BufferedSource by lazy {
        object : ForwardingSource(body!!.source()) {
            private var bytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // A read of -1 marks the end of the stream and is neither counted nor reported.
                if (read != -1L) {
                    bytesRead += read
                    val length = contentLength()
                    // An unknown length (-1) or zero length reports 0 percent; e.g. 512 of 2048
                    // bytes read reports 25.
                    listener.onProgress(bytesRead, length, if (length > 0) (bytesRead * 100 / length).toInt() else 0)
                }
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body?.contentType()

    override fun contentLength(): Long = body?.contentLength() ?: -1L

    override fun source(): BufferedSource = source
}
