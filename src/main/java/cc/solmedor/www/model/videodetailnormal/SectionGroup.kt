/*
 * A named range of section indexes, from startVodIndex to endVodIndex, numbered by index.
 */
package cc.solmedor.www.model.videodetailnormal

data class SectionGroup(
    val index: Int = 0,
    val startVodIndex: Int = 0,
    val endVodIndex: Int = 0,
    val name: String = "",
)
