package util

import java.security.MessageDigest

/**
 * Kotlin's toByteArray encodes as UTF-8, and the result is always 32 hex digits.
 */
object HashUtils {
    /** Lowercase hex MD5 of the text. */
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
