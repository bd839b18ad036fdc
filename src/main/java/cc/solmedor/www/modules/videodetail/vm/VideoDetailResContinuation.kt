package cc.solmedor.www.modules.videodetail.vm

import androidx.core.view.D_2

/**
 * Suspending call that fetches video detail with the given request parameters.
 */
internal class VideoDetailResContinuation(private val params: Map<String, String>) {
    suspend operator fun invoke(): Any {
        return D_2.d().getVideoDetail(params)
    }
}
