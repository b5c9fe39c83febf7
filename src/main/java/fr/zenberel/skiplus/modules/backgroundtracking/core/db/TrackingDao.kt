/*
 * Room access to the tracking table: read all stored locations, insert one or many, delete single
 * rows or a list, or clear the table.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingLocation

@Dao
interface TrackingDao {
    @Query("SELECT * FROM tracking")
    fun getTrackings(): List<TrackingLocation>

    @Insert
    fun insert(location: TrackingLocation)

    @Insert
    fun insertAll(locations: List<TrackingLocation>)

    @Delete
    fun delete(locations: TrackingLocation)

    @Delete
    fun delete(locations: List<TrackingLocation>) {
        locations.forEach { delete(it) }
    }

    @Query("DELETE FROM tracking")
    fun deleteAll()
}
