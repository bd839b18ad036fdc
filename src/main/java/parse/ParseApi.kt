package parse

import cc.solmedor.www.model.videodetail.ParseModel
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request

/** Resolves a section address through a source's parse APIs (one a line, each followed by the encoded address). */
object ParseApi {
    private val client = OkHttpClient()

    /** Tries the APIs after apiIndex in turn: the first address answered wins, else the raw address comes back. */
    fun resolve(parseApiList: String, rawUrl: String, apiIndex: Int, subtitleMark: String): ParseModel {
        val apis = parseApiList.lines().map { it.trim() }.filter { it.isNotEmpty() }
        // Starts after apiIndex, so APIs already tried are skipped; -1 tries them all. With 3 APIs
        // and apiIndex 0, it tries 1 and then 2.
        for (i in apiIndex + 1 until apis.size) {
            try {
                val request = Request.Builder().url(apis[i] + URLEncoder.encode(rawUrl, "UTF-8")).build()
                // A blocking call, so it must run off the main thread. A reply that is not a JSON
                // object throws, and the next API is tried.
                val json = client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
                val data = json.get("data") as? JsonObject ?: continue
                val url = data.get("url")?.asString
                // Only code 1 with a non-empty url counts as resolved.
                if (json.get("code")?.asInt != 1 || url.isNullOrEmpty()) continue
                return ParseModel(url, data.get(subtitleMark)?.takeIf { it.isJsonPrimitive }?.asString ?: "", i, true)
            } catch (e: Exception) {
                LogUtils.e("parse api ${apis[i]} failed：${e.message}")
            }
        }
        // The index is the last API, so a retry from it tries none.
        return ParseModel(rawUrl, "", apis.size - 1)
    }
}
