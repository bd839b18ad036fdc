/*
 * Room queries for the history table keyed by vod_id: look-ups, newest first by modify_time, then
 * insert, update and delete by id.
 */
package cc.solmedor.www.common.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cc.solmedor.www.model.history.HistoryEntity

@Dao
interface HistoryDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM history WHERE vod_id = :id")
    fun getById(id: Int): HistoryEntity?

    @Query("SELECT * FROM history ORDER BY modify_time DESC")
    fun getAll(): List<HistoryEntity>

    @Query("SELECT * FROM history ORDER BY modify_time DESC LIMIT :limit")
    fun getLimit(limit: Int): List<HistoryEntity>

    /** Rows watched after the given time, which the offline sync has not sent yet. */
    @Query("SELECT * FROM history WHERE modify_time > :time")
    fun findOfflineHistory(time: Long): List<HistoryEntity>

    /**
     * This throws on a vod_id that is already present, because the default conflict strategy
     * aborts.
     */
    @Insert
    fun insert(entity: HistoryEntity)

    @Update
    fun update(entity: HistoryEntity)

    @Query("DELETE FROM history WHERE vod_id = :id")
    fun deleteById(id: Int)
}
