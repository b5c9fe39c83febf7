/*
 * Pairs a Station with a circle around its shape, so a location can be tested against that circle
 * or, through the station, against the exact shape, and a time against the opening hours. The
 * circle is turned into a StationGeofence keyed by station id. The companion derives the circle
 * from the shape and loads wrappers through TrackingDBHelper, dropping stations whose shape has
 * fewer than three points.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.model

import android.content.Context
import android.location.Location
import fr.zenberel.modules.common.utils.LocationUtils
import fr.zenberel.skiplus.modules.backgroundtracking.core.geofence.StationGeofence
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import org.joda.time.LocalTime

data class StationWrapper(
    val station: Station,
    val centerLatitude: Double,
    val centerLongitude: Double,
    val radius: Float
) {

    /**
     * The comparison is strict, so a point exactly at the radius, such as the farthest shape
     * vertex, counts as outside.
     */
    fun isLocationInStationCircle(location: Location): Boolean {
        return LocationUtils.distance(
            location.latitude, location.longitude,
            centerLatitude, centerLongitude,
        ) < radius
    }

    fun isLocationInStationShape(location: Location): Boolean = station.isLocationInShape(location.latitude, location.longitude)

    /**
     * Both bounds are inclusive; if closeTime is earlier than openTime, no time passes both
     * checks.
     */
    fun isOpen(time: LocalTime): Boolean {
        return station.openTime <= time && station.closeTime >= time
    }

    fun isBeforeOpen(time: LocalTime): Boolean {
        return time < station.openTime
    }

    fun toStationGeofence() = StationGeofence(
        station.id,
        centerLatitude,
        centerLongitude,
        radius
    )

    companion object {
        // Center is the middle of the shape's bounding box; radius reaches the farthest shape point.
        fun generateFromStation(station: Station): StationWrapper? {
            // Fewer than three points enclose no area; returning null makes both loaders skip the
            // station.
            if (station.shape.size < 3) {
                return null
            }

            val latitudes = station.shape.map { it.latitude }.sorted()
            val longitudes = station.shape.map { it.longitude }.sorted()

            val minLat = latitudes.first()
            val maxLat = latitudes.last()
            val minLng = longitudes.first()
            val maxLng = longitudes.last()

            // Midpoint of the range: for example, latitudes 45.0 to 45.2 give 45.1.
            val lat = minLat + ((maxLat - minLat) / 2.0)
            val lng = minLng + ((maxLng - minLng) / 2.0)

            // Stays 0 if every shape point sits on the center.
            var maxDist = 0f

            station.shape.forEach {
                val dist = LocationUtils.distance(
                    lat,
                    lng,
                    it.latitude,
                    it.longitude
                ).toFloat()

                if (dist > maxDist) {
                    maxDist = dist
                }
            }

            return StationWrapper(station, lat, lng, maxDist)
        }

        fun loadAllStationWrappers(context: Context): List<StationWrapper> {
            val stations = TrackingDBHelper.getInstance(context)
                .stationDao.queryForAll()
            return stations.mapNotNull { s -> generateFromStation(s) }
        }

        fun loadStationWrapper(context: Context, stationId: Int): StationWrapper? {
            TrackingDBHelper.getInstance(context).getStationWithId(stationId)?.let {
                return generateFromStation(it)
            }

            return null
        }
    }
}
