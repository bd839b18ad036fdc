package cc.solmedor.www.model.videodetailnormal

/**
 * One source (player) of a video: url holds its sections as "name$url" joined by "#".
 */
data class VodUrlWithPlayer(
    val code: String = "",
    val name: String = "",
    val url: String = "",
    var index: Int = 0,
    var source: List<SectionSource> = emptyList(),
    val parse_api: String = "",
    val extra_parse_api: String = "",
    val link_features: String = "",
    val un_link_features: String = "",
    val subtitle_field: String = "",
    val user_agent: String? = null,
    val headers: String? = null,
    val parse_after_config_enable: String = "0",
    val parse_after_config_features: String = "",
    val parse_after_config_headers: String? = null,
    val parse_after_config_user_agent: String? = null,
)
