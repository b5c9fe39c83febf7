/*
 * Streams fused-provider location fixes at high accuracy, about once per second, to a listener,
 * after dropping fixes whose reported horizontal or speed accuracy is too coarse. start registers
 * the callback on the calling thread's Looper only when both location permissions are granted.
 * stop passes the same callback object, which is what lets it cancel the updates start requested.
 */
package fr.zenberel.skiplus.modules.rossignol.core.datamanager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import fr.zenberel.modules.common.utils.Logger

@SuppressLint("MissingPermission")
class GpsManager(
    val context: Context,
    val listener: OnLocationListener
) {

    companion object {
        /**
         * Requested interval between fixes, in milliseconds, so 1000 asks for one fix per second.
         */
        private const val UPDATE_INTERVAL = 1000L
        /**
         * Fixes with a horizontal accuracy radius above 20 meters are discarded; fixes that report
         * no accuracy at all are kept.
         */
        private const val MAX_LOCATION_HORIZONTAL_ACCURACY = 20
        /**
         * Fixes whose speed uncertainty exceeds 10 m/s are discarded; this is checked only on API
         * 26 and later, where the platform reports it.
         */
        private const val MAX_LOCATION_SPEED_ACCURACY = 10
    }

    interface OnLocationListener {
        fun onNewLocation(location: Location)
    }

    /**
     * Reduced copy of a platform fix: time in epoch milliseconds, position in degrees and speed in
     * m/s.
     */
    data class Location(
        val timestamp: Long,
        val latitude: Double,
        val longitude: Double,
        val speed: Float,
    )

    private val locationClient = LocationServices.getFusedLocationProviderClient(context)

    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = UPDATE_INTERVAL
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A batch may hold several fixes, and each is filtered on its own; with accuracies of
            // 12 m and 35 m, the first is forwarded and the second skipped.
            result.locations.forEach { location ->
                if (location.hasAccuracy() && location.accuracy > MAX_LOCATION_HORIZONTAL_ACCURACY) {
                    Logger.info("Inaccurate location")
                    return@forEach
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasSpeedAccuracy() && location.speedAccuracyMetersPerSecond > MAX_LOCATION_SPEED_ACCURACY) {
                    Logger.info("Inaccurate location speed")
                    return@forEach
                }
                listener.onNewLocation(
                    Location(
                        location.time,
                        location.latitude,
                        location.longitude,
                        location.speed
                    )
                )
            }
        }
    }

    fun start() {
        // Without both permissions, start returns silently and no updates arrive.
        if (checkLocationPermission()) {
            // Looper.myLooper()!! throws on a thread without a Looper, so start must run on the
            // main thread or another looper thread, where the results are then delivered.
            locationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()!!
            )
        }
    }

    fun stop() {
        locationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * True only when both coarse and fine location are granted; the class-wide MissingPermission
     * suppression relies on start calling this first.
     */
    fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
}
