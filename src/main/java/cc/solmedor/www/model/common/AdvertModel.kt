package cc.solmedor.www.model.common

/**
 * An advert: content is its image, time the seconds it shows; type 1 opens the web page in link,
 * type 2 the detail page of the video whose id is link.
 */
data class AdvertModel(
    val id: Int = 0,
    val name: String = "",
    val content: String = "",
    val time: Int = 0,
    val type: Int = 0,
    val link: String = "",
)
