package security

import util.HashUtils

/**
 * Passwords travel as their MD5, as the server expects at login.
 */
object PasswordEncoder {
    /**
     * The result must keep matching the digest the server expects, or every login fails.
     */
    fun encode(password: String): String = HashUtils.hash(password)
}
