/*
 * Room queries for run records keyed by timestamp. Each call loads its full result into a list
 * synchronously.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata

@Dao
interface RunMetadataDao {

    @Query("SELECT * FROM RunMetaData")
    fun getAll(): List<RunMetadata>

    /**
     * Both bounds are inclusive, as with SQL BETWEEN. A start greater than end returns an empty
     * list.
     */
    @Query("SELECT * FROM RunMetaData WHERE timestamp BETWEEN :start AND :end")
    fun getBetween(start: Long, end: Long): List<RunMetadata>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(runMetadata: RunMetadata)

    @Delete
    fun delete(runMetadata: RunMetadata)
}
