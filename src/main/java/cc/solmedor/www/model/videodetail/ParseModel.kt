package cc.solmedor.www.model.videodetail

/** The address to play; isParseUrl when a parse API gave it, lastParseApiIndex the API tried last (-1 none). */
data class ParseModel(
    val url: String = "",
    val subTitleUrl: String = "",
    val lastParseApiIndex: Int = -1,
    val isParseUrl: Boolean = false,
)
