/*
 * Downloads a URL to a fixed local file, used for the upgrade package and the splash image, and
 * builds a fresh OkHttp client for each request. An interceptor wraps the response body so that
 * progress reaches the caller's listener. The body is streamed into a temp file on the IO
 * dispatcher, the temp file then replaces the target, and success or failure is reported on the
 * main thread. Callers get the client in onStart and can later pass it to cancelDownload, which
 * looks up the running call in a shared map.
 */
package app.helper

import cc.solmedor.www.lib.http.HttpsHelper
import app.config.AppConfig
import core.AppContextProvider
import download.DownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import progress.ProgressResponseBody
import util.HashUtils
import java.io.File
import java.io.FileOutputStream
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 下载助手类
 */
object DownloadHelper {

    /**
     * The path is relative to the app's internal files directory, so the image sits at
     * filesDir/imgs/splash_img.png.
     */
    private val SPLASH_IMG_PATH = "/imgs" + "/splash_img.png"

    /** The running download call of each client, for cancelDownload. */
    private val calls = ConcurrentHashMap<OkHttpClient, Call>()

    /**
     * 获取升级文件
     */
    suspend fun downloadUpgrade(url: String, listener: DownloadListener?) {
        startDownload(url, getUpgradeApkFile(), listener, "download")
    }

    /**
     * 后台下载启动页图片
     */
    fun downloadSplashImage(url: String) {
        // The coroutine is tied to no lifecycle and gets no listener, so a failure only shows up
        // in the printed stack trace.
        GlobalScope.launch {
            startDownload(url, getSplashImageFile(), null, "splash")
        }
    }

    private suspend fun startDownload(url: String, file: File, listener: DownloadListener?, tag: String) {
        // 包装一个代理监听器
        val forwardingListener = ForwardingDownloadListener(listener)
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(15, TimeUnit.SECONDS)
        // A read timeout of zero disables the read timeout, so a slow but live stream of a large
        // file is not cut off.
        builder.readTimeout(0, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.sslSocketFactory(
            HttpsHelper.getSslSocketFactory(),
            HttpsHelper.getTrustManager()
        )
        builder.proxy(Proxy.NO_PROXY)

        // 包装响应体，回调下载进度
        builder.addNetworkInterceptor(object : Interceptor {
            // Reads through the wrapped body report progress to the forwarding listener, which
            // passes only onProgress on to the caller.
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse: Response = chain.proceed(chain.request())
                val builder = originalResponse.newBuilder()
                builder.body(ProgressResponseBody(originalResponse.body, forwardingListener))
                return builder.build()
            }
        })

        // 协程
        withContext(Dispatchers.IO) {
            var os: FileOutputStream? = null
            var call: Call? = null
            var response: Response? = null
            try {
                AppConfig.setupClient(builder)
                val client: OkHttpClient = builder.build()

                // The caller's own listener receives the client here. cancelDownload with this
                // client only takes effect after the call below has been stored.
                listener?.onStart(client)

                // 执行请求
                val request = Request.Builder().method("GET",null).url(url).tag(Any::class.java,tag).build()
                call = client.newCall(request)
                // The call is stored before execute so that cancelDownload can cancel the blocking
                // call from another thread. The canceled call then throws, and the catch block
                // reports failure.
                calls[client] = call
                response = call.execute()

                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) { listener?.onFailure() }
                    return@withContext
                }

                val bs = ByteArray(2048)
                val body = response.body ?: run {
                    withContext(Dispatchers.Main) { listener?.onFailure() }
                    return@withContext
                }

                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                // 下载中间文件
                val tempPath = file.parent + File.separator + file.nameWithoutExtension + HashUtils.hash(url) + ".temp"
                var len: Int
                val ins = body.byteStream()
                os = FileOutputStream(tempPath)
                while (ins.read(bs).also { len = it } != -1) {
                    os.write(bs, 0, len)
                }
                os.flush()

                // 删除旧文件
                if (file.exists()) {
                    file.delete()
                }
                // 下载完成，重命名该文件
                com.blankj.utilcode.util.FileUtils.rename(tempPath, file.name)

                withContext(Dispatchers.Main) { listener?.onSuccess() }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { listener?.onFailure() }
            } finally {
                os?.close()
                response?.close()
                // The map entry is removed on every exit path, including the early returns, so a
                // later cancelDownload with the same client finds nothing.
                call?.let { calls.values.remove(it) }
            }
        }

    }

    /**
     * 取消该客户端的下载
     */
    fun cancelDownload(client: OkHttpClient?) {
        client?.let { calls[it]?.cancel() }
    }

    /**
     * 获取启动页图片
     */
    fun getSplashImageFile(): File {
        return File(AppContextProvider.getContext().filesDir, SPLASH_IMG_PATH)
    }

    /**
     * 获取在线升级包
     */
    fun getUpgradeApkFile(): File {
        return File(AppContextProvider.getContext().getExternalFilesDir("apk"), "/upgrade.apk")
    }

    /**
     * Only progress is forwarded. startDownload reports start, success and failure to the caller's
     * listener itself, so each event reaches the caller once.
     */
    class ForwardingDownloadListener(private val listener: DownloadListener?) :
        DownloadListener {

        override fun onStart(client: OkHttpClient) {
        }

        override fun onProgress(bytesRead: Long, contentLength: Long, done: Int) {
            listener?.onProgress(bytesRead, contentLength, done)
        }

        override fun onSuccess() {
        }

        override fun onFailure() {
        }
    }
}
