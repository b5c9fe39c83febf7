/*
 * Room access to stored skis, looked up by their string id.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski

@Dao
interface SkiDao {

    @Query("SELECT * FROM Ski")
    fun getAll(): List<Ski>

    /**
     * Returns null when no row has the id. Being an operator lets callers write dao[id].
     */
    @Query("SELECT * FROM Ski WHERE id = :id")
    operator fun get(id: String): Ski?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ski: Ski)

    @Delete
    fun delete(ski: Ski)
}
