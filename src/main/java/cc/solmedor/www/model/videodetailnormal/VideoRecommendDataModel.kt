package cc.solmedor.www.model.videodetailnormal

/** A video card. */
data class VideoRecommendDataModel(
    val vod_id: Int = 0,
    val vod_name: String = "",
    val vod_pic: String = "",
    val vod_remarks: String = "",
    val type_id: Int = 0,
)
