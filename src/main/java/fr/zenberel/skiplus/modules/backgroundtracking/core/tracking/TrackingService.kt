/*
 * Runs a foreground service that records location fixes falling inside ski station shapes and
 * changes how often it asks for fixes based on where the latest fix is. The static startService
 * refuses to start on low battery or in power save mode. onStartCommand then goes foreground and
 * requests fast updates. Each batch from locationCallback goes to analyseLastLocation, which hands
 * in-shape fixes to saveLocations and uses the last fix to pick FAST, SLOW or stopping the
 * service. The two receivers also stop the service, and currentTrackingSpeed tracks which request
 * is active so that setTrackingSpeed never re-requests the same speed.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.tracking

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.work.WorkManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.backgroundtracking.R
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDao
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.StationWrapper
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingLocation
import fr.zenberel.skiplus.modules.backgroundtracking.core.rest.SendTrackingWorker

import java.util.concurrent.TimeUnit

import org.joda.time.LocalTime

class TrackingService : Service() {

    /**
     * A single batch can carry several fixes. The whole list is passed on, so the last element is
     * the newest fix that drives the speed decision.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            Logger.trace("Receive ${locationResult.locations.size} location(s): ${locationResult.locations.joinToString("|") { "${it.latitude},${it.longitude}" }}")
            analyseLastLocation(locationResult.locations)
        }
    }

    /**
     * Reads the current capacity from BatteryManager rather than from the intent extras, and stops
     * the service at MIN_BATTERY_LEVEL or below on any battery change.
     */
    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= MIN_BATTERY_LEVEL) {
                Logger.warn("Stop service cause of low level battery")
                stopSelf()
            }
        }
    }

    /**
     * The broadcast fires on every toggle, but only switching power save on stops the service.
     * Switching it off is ignored.
     */
    private val lowEnergyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (powerManager.isPowerSaveMode) {
                Logger.warn("Stop service cause of power save mode")
                stopSelf()
            }
        }
    }

    /**
     * These are assigned in onCreate, so reaching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var batteryManager: BatteryManager
    private lateinit var powerManager: PowerManager
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var workManager: WorkManager
    private lateinit var trackingDao: TrackingDao

    /**
     * Used when the last fix is inside an open station's circle but outside its shape: one fix
     * every 5 minutes, and only after moving at least 100 m.
     */
    private val slowLocationUpdateRequest: LocationRequest = LocationRequest.create().apply {
        interval = TimeUnit.MINUTES.toMillis(5)
        smallestDisplacement = 100f
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Used inside a station shape: one fix per minute after moving at least 30 m.
     */
    private val fastLocationUpdateRequest: LocationRequest = LocationRequest.create().apply {
        interval = TimeUnit.MINUTES.toMillis(1)
        smallestDisplacement = 30f
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Starts as STOP so the first FAST request in onStartCommand is not skipped by the equality
     * guard in setTrackingSpeed.
     */
    private var currentTrackingSpeed: TrackingSpeed = TrackingSpeed.STOP
    /**
     * Loaded once per service instance. If the list is empty, no fix is ever saved and the first
     * batch stops the service.
     */
    private var stationWrappers = emptyList<StationWrapper>()

    override fun onCreate() {
        Logger.info("Start tracking service")
        this.batteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        this.powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        this.workManager = WorkManager.getInstance(this)
        this.trackingDao = TrackingDatabase.getInstance(this).trackingDao()
        this.stationWrappers = StationWrapper.loadAllStationWrappers(this)
        // Both receivers must be unregistered in onDestroy, which it does.
        registerReceiver(batteryChangeReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        registerReceiver(lowEnergyReceiver, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("Start command")
        // Called on every start command. A repeated start while SLOW switches back to FAST.
        startForeground(NOTIFICATION_ID, notification)
        setTrackingSpeed(TrackingSpeed.FAST)
        // START_STICKY lets the system recreate the service after it is killed. The later
        // onStartCommand may then receive a null intent, which is never read here.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Logger.info("Tracking service destroyed")
        // Removing the callback first means no later fix can reach analyseLastLocation and restart
        // requests after teardown.
        setTrackingSpeed(TrackingSpeed.STOP)
        stopForeground(true)
        unregisterReceiver(batteryChangeReceiver)
        unregisterReceiver(lowEnergyReceiver)
        super.onDestroy()
    }

    /**
     * Built lazily on the first onStartCommand, after the service context exists, and reused for
     * later foreground calls.
     */
    private val notification: Notification by lazy {
        NotificationCompat.Builder(this, "FOREGROUND_CHANNEL_ID")
            .setContentTitle(getString(R.string.lp_backgroundtracking_notification_text))
            .setSmallIcon(R.drawable.lp_backgroundtracking_notification_icon)
            .setAutoCancel(false)
            .setSilent(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Returns early when the speed is unchanged. A SLOW to FAST switch calls
     * requestLocationUpdates again with the same callback and a different request.
     */
    private fun setTrackingSpeed(trackingSpeed: TrackingSpeed) {
        if (trackingSpeed == currentTrackingSpeed) return
        when (trackingSpeed) {
            TrackingSpeed.STOP -> {
                Logger.debug("Disable tracking")
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
            TrackingSpeed.SLOW -> {
                Logger.debug("Request slow tracking")
                // Lifecycle callbacks run on the main thread, so myLooper is normally the main
                // looper. The fallback only matters off a looper thread.
                fusedLocationClient.requestLocationUpdates(
                    slowLocationUpdateRequest,
                    locationCallback,
                    Looper.myLooper() ?: Looper.getMainLooper()
                )
            }
            TrackingSpeed.FAST -> {
                Logger.debug("Request fast tracking")
                fusedLocationClient.requestLocationUpdates(
                    fastLocationUpdateRequest,
                    locationCallback,
                    Looper.myLooper() ?: Looper.getMainLooper()
                )
            }
        }
        currentTrackingSpeed = trackingSpeed
    }

    /**
     * Example: the newest fix is inside an open station's circle but outside its shape, so the
     * result is SLOW. If the fix is also inside that station's shape, the result is FAST. If it is
     * inside no open station's circle, stopSelf ends the service through onDestroy.
     */
    private fun analyseLastLocation(locations: List<Location>) {
        if (locations.isEmpty()) return

        // Save all locations in station shapes
        val locationsInStationShape = locations.filter { location ->
            stationWrappers.any {
                // The shape filter ignores opening hours, so fixes inside a closed station's shape
                // are still stored.
                it.isLocationInStationShape(location)
            }
        }
        // The fixes are saved before the speed decision, so a batch that ends up stopping the
        // service is still recorded.
        saveLocations(locationsInStationShape)

        // Enable or disable tracking cause of position
        val lastLocation = locations.last()
        // The opening-hours check uses the device's local time of day.
        val currentTime = LocalTime.now()
        val openStationWrappers = stationWrappers.filter { it.isOpen(currentTime) }
        val locationStationWrappers = openStationWrappers.filter { it.isLocationInStationCircle(lastLocation) }
        when {
            locationStationWrappers.isNotEmpty() -> {
                when {
                    locationStationWrappers.filter { it.isLocationInStationShape(lastLocation) }.isNotEmpty() -> {
                        setTrackingSpeed(TrackingSpeed.FAST)
                    }
                    else -> setTrackingSpeed(TrackingSpeed.SLOW)
                }
            }
            else -> stopSelf()
        }
    }

    /**
     * Starts a new thread for each batch so the database insert and the worker enqueue stay off
     * the main thread.
     */
    private fun saveLocations(locations: List<Location>) {
        Logger.trace("Save ${locations.size} locations")
        Thread {
            trackingDao.insertAll(locations.filterNotNull().map {
                // An altitude of zero or below counts as missing. The vertical accuracy is then
                // dropped too, because it depends on altitude being non-null.
                val altitude = if (it.hasAltitude() && it.altitude > 0) it.altitude else null
                TrackingLocation(
                    timestamp = it.time / 1000,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    horizontalAccuracy = if (it.hasAccuracy()) it.accuracy else null,
                    speed = if (it.hasSpeed()) it.speed else null,
                    speedAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && it.hasSpeedAccuracy()) {
                        it.speedAccuracyMetersPerSecond
                    } else null,
                    altitude = altitude,
                    verticalAccuracy = if (altitude != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && it.hasVerticalAccuracy()) {
                        it.verticalAccuracyMeters
                    } else null
                )
            })
            // Runs after insertAll on the same thread, so the queued work is created only after
            // the rows are written.
            SendTrackingWorker.enqueueWork(workManager)
        }.start()
    }

    enum class TrackingSpeed {
        STOP,
        SLOW,
        FAST
    }

    companion object {

        /**
         * Passed to startForeground each time onStartCommand runs.
         */
        private const val NOTIFICATION_ID = 42

        // Stop service when battery is at or under this level
        private const val MIN_BATTERY_LEVEL = 15

        /**
         * Checks the same limits the receivers enforce. With capacity 15 the service is not
         * started; with 16 and power save off, it starts.
         */
        fun startService(context: Context) {
            // Don't start service when phone is in power save mode or battery level is low
            kotlin.run {
                val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // kotlin.run is inline, so the return below exits startService itself.
                if (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= MIN_BATTERY_LEVEL ||
                    powerManager.isPowerSaveMode
                ) {
                    Logger.warn("Don't start tracking service with low battery level or power save mode enabled")
                    return
                }
            }

            // Start service
            val intent = Intent(context, TrackingService::class.java)
            // From Android O on, a background caller must use startForegroundService, which
            // obliges the service to call startForeground soon after. onStartCommand does that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stopService(context: Context) {
            // Leads to onDestroy, which removes location updates and unregisters both receivers.
            context.stopService(Intent(context, TrackingService::class.java))
        }
    }
}
