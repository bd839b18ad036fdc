/*
 * Resume point: the source index, the section index and the seek time, all zero by default.
 */
package cc.solmedor.www.model.videodetail

data class LastHistoryInfoModel(
    val selectPlayerIndex: Int = 0,
    val selectSectionIndex: Int = 0,
    val historySeekTime: Long = 0,
)
