/*
 * Invoking it requests video detail from the API service with the stored params and returns the
 * result as Any.
 */
package cc.solmedor.www.modules.videodetail.vm

import network.ApiClient

internal class VideoDetailResContinuation(private val params: Map<String, String>) {
    suspend operator fun invoke(): Any {
        return ApiClient.apiService().getVideoDetail(params)
    }
}
