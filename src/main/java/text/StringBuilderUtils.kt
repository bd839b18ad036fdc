package text

object StringBuilderUtils {
    @JvmStatic
    fun concat(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)
}
