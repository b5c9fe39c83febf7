/*
 * Declares the Room database holding tracking locations and hands out one shared instance, built
 * lazily on first request.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingLocation

@Database(
    entities = [TrackingLocation::class],
    version = 1,
)
abstract class TrackingDatabase : RoomDatabase() {
    abstract fun trackingDao(): TrackingDao

    companion object {
        private var instance: TrackingDatabase? = null

        /**
         * Synchronized so that concurrent first calls still build only one database, and the
         * application context is used so that no activity is kept alive.
         */
        @Synchronized
        fun getInstance(ctx: Context): TrackingDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    ctx.applicationContext,
                    TrackingDatabase::class.java, "background_tracking.db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }

}
