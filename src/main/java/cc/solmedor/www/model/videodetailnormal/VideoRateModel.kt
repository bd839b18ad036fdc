/*
 * A playback rate choice: its position, its multiplier (1f by default) and its label.
 */
package cc.solmedor.www.model.videodetailnormal

data class VideoRateModel(
    val index: Int = 0,
    val value: Float = 1f,
    val name: String = "",
)
