/*
 * Describes one monitored circular region around a station, whose identity is its id alone.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.geofence

import java.io.Serializable

data class StationGeofence(
    val id: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val radius: Float = 1.0f

) : Serializable {
    /**
     * Equality and the hash use only the id, so instances with the same id but different
     * coordinates or radius count as one in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StationGeofence

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }
}
