/*
 * True for null or zero-length text; text made only of spaces is not empty.
 */
package stringutils

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0
}
