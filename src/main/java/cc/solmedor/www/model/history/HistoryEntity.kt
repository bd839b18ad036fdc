package cc.solmedor.www.model.history

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One watched video: where it was left (source, section, position); the same shape on the server.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey var vod_id: Int = 0,
    var vod_name: String = "",
    var vod_pic: String = "",
    var modify_time: Long = 0,
    var watch_time: Long = 0,
    var total_time: Long = 0,
    var video_section_name: String = "",
    var video_section_index: Int = 0,
    var player_code: String = "",
)
