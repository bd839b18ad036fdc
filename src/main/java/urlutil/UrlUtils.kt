package urlutil

object UrlUtils {
    /** Joins two URL parts with one slash between them and none at the end. */
    @JvmStatic
    fun join(base: String, path: String): String = (base.trimEnd('/') + "/" + path.trimStart('/')).trimEnd('/')

    /** Trims the address and gives one that starts with "//" a scheme. */
    @JvmStatic
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("//")) "http:$trimmed" else trimmed
    }
}
