/*
 * Declares the Room database over the Ski and RunMetaData tables and keeps one instance per
 * process. Callers obtain it through getInstance, then query through skiDao or runMetaDataDao.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import fr.zenberel.skiplus.modules.rossignol.core.data.dao.RunMetadataDao
import fr.zenberel.skiplus.modules.rossignol.core.data.dao.SkiDao
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski

@Database(entities = [Ski::class, RunMetadata::class], version = 1, exportSchema = false)
abstract class SkimeterDatabase : RoomDatabase() {

    abstract fun skiDao(): SkiDao
    abstract fun runMetaDataDao(): RunMetadataDao

    companion object {

        private var instance: SkimeterDatabase? = null

        /**
         * Synchronized, so concurrent first calls build the database only once.
         */
        @Synchronized
        fun getInstance(context: Context): SkimeterDatabase {
            if (instance == null) {
                // Built from the application context. A version change drops and recreates tables,
                // and queries may run on the main thread.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    SkimeterDatabase::class.java,
                    "skimeter_database"
                )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
            }
            return instance!!
        }
    }
}
