/*
 * A video's id, name, picture and category, with its sources, which are empty by default.
 */
package cc.solmedor.www.model.videodetailnormal

data class VodInfo(
    val vod_id: Int = 0,
    val vod_name: String = "",
    val vod_pic: String = "",
    val type_id: Int = 0,
    val vod_url_with_player: List<VodUrlWithPlayer> = emptyList(),
)
