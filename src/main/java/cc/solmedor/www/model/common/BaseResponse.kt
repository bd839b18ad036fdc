package cc.solmedor.www.model.common

/**
 * The server's answer: code 1 is success, -1 a login that has expired, anything else a failure told by msg.
 */
data class BaseResponse<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null,
) {
    /**
     * Only code 1 counts; an expired login (-1) is a failure too, and data may be null.
     */
    fun isSuccess(): Boolean = code == 1
}
