package network

import app.user.UserDataHolder
import cc.solmedor.www.model.common.BaseResponse
import kotlinx.coroutines.CancellationException

/**
 * Runs one API call; a call that fails to reach the server becomes a failed response, and an
 * expired login is told to the login flows.
 */
object RequestRunner {
    suspend fun <T> request(block: suspend () -> BaseResponse<T>): BaseResponse<T> {
        val response = try {
            block()
        } catch (e: CancellationException) {
            // Rethrown, so a cancelled coroutine stops instead of getting a failed response.
            throw e
        } catch (e: Exception) {
            BaseResponse(code = 0, msg = "网络异常，请稍后重试")
        }
        // Code -1 means an expired login; a caught failure has code 0, so it never triggers this.
        if (response.code == -1) {
            UserDataHolder.notifyLoginExpired()
        }
        return response
    }

    suspend fun <T> execute(block: suspend () -> BaseResponse<T>): BaseResponse<T> = request(block)
}
