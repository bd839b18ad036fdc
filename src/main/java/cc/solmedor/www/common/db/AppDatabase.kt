/*
 * Room database with one table, history, at schema version 1; historyDao() hands out its queries.
 */
package cc.solmedor.www.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import cc.solmedor.www.model.history.HistoryEntity

@Database(entities = [HistoryEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
}
