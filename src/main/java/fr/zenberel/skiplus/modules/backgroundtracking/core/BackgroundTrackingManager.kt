package fr.zenberel.skiplus.modules.backgroundtracking.core

import android.Manifest
import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import fr.zenberel.modules.common.SettingsManager_
import fr.zenberel.modules.common.utils.DistanceUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.core.geofence.GeofenceManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.geofence.StationGeofence
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.StationWrapper
import fr.zenberel.skiplus.modules.backgroundtracking.core.opening.StationOpeningManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.rest.SendTrackingWorker
import fr.zenberel.skiplus.modules.backgroundtracking.core.tracking.TrackingService
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService
import org.joda.time.LocalTime
import java.util.concurrent.ExecutionException

/**
 * Process-wide singleton obtained through getInstance.
 */
class BackgroundTrackingManager private constructor() {

    companion object {

        /**
         * Only the nearest stations up to this count are considered for geofences and triggers.
         */
        private const val STATION_TO_GEOFENCE = 50

        /**
         * Volatile so a fully built instance is visible to other threads. The second null check
         * inside synchronized prevents two instances being built.
         */
        @Volatile
        private var INSTANCE: BackgroundTrackingManager? = null

        @JvmStatic
        fun getInstance() =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: BackgroundTrackingManager().also { INSTANCE = it }
                }
    }


    /**
     * Active the background tracking for the current app
     */
    fun enableBackgroundTracking(context: Context) {

        val workManager = WorkManager.getInstance(context)

        // The sending worker is enqueued even when location permission is missing below.
        SendTrackingWorker.enqueueWork(workManager)

        // run in a thread because the current location is awaited, which blocks
        Thread {
            Logger.info("Setup background tracking")
            Logger.trace("User uid: ${SettingsManager_.getInstance_(context).uid}")

            // Without fine location nothing is set up, but the worker stays enqueued.
            if (!isPermissionGranted(context)) {
                Logger.warn("Can not track user without location permissions")
                return@Thread
            }

            val locationClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(context)

            // This may hit the network or database, so it runs on this thread.
            val stationWrappers = retrieveStationWrappers(context)
            Logger.debug("${stationWrappers.size} Station(s) retrieved")

            val locationTask =
                    locationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                            CancellationTokenSource().token)

            try {
                // try to wait for task to finish (block thread until finished)
                val location =
                        Tasks.await(locationTask) ?: return@Thread Logger.warn("Location not retrieve")


                // From Android Q, background location is a separate permission that geofencing
                // needs. Without it, only a one-time check of the current location is done.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        ContextCompat.checkSelfPermission(context,
                                ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Logger.warn("Can not use geofencing without background location permissions")
                    startTrackingIfUserIsInStation(context, stationWrappers, location)

                } else {
                    // use geofencing
                    setupGeofencing(context, stationWrappers, location)
                }

            } catch (e: ExecutionException) {
                Logger.warn("Failed to retrieve user location", e)
            } catch (e: InterruptedException) {
                Logger.warn("Interrupted when trying to retrieve user location", e)
            }
        }.start()

    }

    /**
     * Check if the app have location permission
     * @param context
     */
    fun isPermissionGranted(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Disable the background tracking for the current app
     */
    fun disableBackgroundTracking(context: Context) {

        // Geofences are removed before the service is stopped, so an enter event cannot start it
        // again afterwards.
        GeofenceManager.getInstance(context).removeAllGeofence()

        TrackingService.stopService(context)

        val workManager = WorkManager.getInstance(context)

        SendTrackingWorker.stopSending(workManager)
    }

    /**
     * Disable the background tracking for the current app. All the tracking Data are clean
     * and the worker can not send anymore the data to the api.
     */
    fun disableBackgroundTrackingAndCleanData(context: Context) {

        // Tracking is stopped first, so the worker no longer sends data while rows are deleted.
        disableBackgroundTracking(context)

        // Deletion runs off the calling thread, so this method returns before the rows are gone.
        Thread {
            // remove database tracking content
            TrackingDatabase.getInstance(context).trackingDao().deleteAll()
        }.start()
    }

    /**
     * Load all the station from the tracking database and synchronize missing one from a trackingApi
     * @param context
     */
    @WorkerThread
    internal fun retrieveStationWrappers(context: Context): List<StationWrapper> {
        // try to update the database with new station with no crash
        try {
            // A failed sync still returns the stations already stored.
            TrackingDBService(context).updateStations()
        } catch (e: Exception){
            // ignore: the station sync may fail
        }
        return StationWrapper.loadAllStationWrappers(context)
    }

    /**
     * Called after the background tracking Manager is enable for the application.
     * Start the TrackingService when the user is inside a station during its open hours.
     *
     * @param context
     * @param stationWrappers the list of station to parse
     * @param location the location of the user
     */
    @WorkerThread
    internal fun startTrackingIfUserIsInStation(context: Context,
                                                stationWrappers: List<StationWrapper>,
                                                location: Location) {

        Logger.debug("Check if user is in a station")

        val now = LocalTime.now()

        // At most one service start: for the first open station whose circle contains the
        // location.
        stationWrappers
                .firstOrNull { it.isOpen(now) && it.isLocationInStationCircle(location) }
                ?.let { TrackingService.startService(context.applicationContext) }
    }

    /**
     * Called after the background tracking Manager is enable for the application.
     * Setup the stations geofence to start the TrackingService when the user is inside
     * a station during his open hours.
     *
     * @param context
     * @param stationWrappers the list of station to parse
     * @param location the location of the user
     */
    @WorkerThread
    internal fun setupGeofencing(context: Context,
                                 stationWrappers: List<StationWrapper>,
                                 location: Location) {

        // remove all previous geofence and trigger
        GeofenceManager.getInstance(context).cleanGeofences()
        // Clearing first keeps repeated enable calls from piling up duplicate geofences and
        // triggers.
        StationOpeningManager.getInstance(context).cancelAllTrigger()

        val now = LocalTime.now()

        // Sorting comes before take so the nearest stations are kept. Both partitions use the same
        // `now`.
        val stations = stationWrappers
                // sort by distance from the user
                .sortedBy {
                    DistanceUtils.getDistanceBetweenTwoLocations(location.latitude,
                            location.longitude,
                            it.centerLatitude,
                            it.centerLongitude)
                }
                // get only the number allowed to geofence
                .take(STATION_TO_GEOFENCE)
                .partition { it.isOpen(now) }

        // split the open and the closed stations
        val (openStations, closeStations) = stations

        // sort station on those to trigger at next opening time
        val (beforeOpenCloseStations, tomorrowOpenCloseStations) =
                closeStations.partition { it.isBeforeOpen(now) }

        // for each station close but that will be open today set up a trigger
        beforeOpenCloseStations.forEach {
            StationOpeningManager.getInstance(context).setupStationOpeningTrigger(it)
        }

        // setup geofences for open station
        openStations.map {
            StationGeofence(it.station.id,
                    it.centerLatitude, it.centerLongitude, it.radius)
        }.let {
            GeofenceManager.getInstance(context).addAllGeofences(it)
        }


        // set up trigger for each station to close the geofence
        openStations.forEach {
            StationOpeningManager.getInstance(context).setupStationClosingTrigger(it)
        }

        // for each station close but that will not be open today set up a tomorrow trigger
        tomorrowOpenCloseStations.forEach {
            StationOpeningManager.getInstance(context).setupStationOpeningTrigger(it, true)
        }
    }

    /**
     * Called by the broadcastReceiver setup for a trigger to check if the station should be open.
     * Add the geofence for the station and set up geofence to start the tracking Service if
     * the user is entrer in the station.
     *
     * @param context
     * @param stationId the id of the station to add in the geofence
     */
    fun onStationOpen(context: Context, stationId: Int) {
        Logger.info("Station $stationId is open")
        // An unknown station id does nothing and schedules no further trigger.
        val stationWrapper = StationWrapper.loadStationWrapper(context, stationId) ?: return
        val geofence = stationWrapper.toStationGeofence()

        // schedule closing trigger
        StationOpeningManager.getInstance(context).setupStationClosingTrigger(stationWrapper)

        GeofenceManager.getInstance(context).addGeofence(geofence)
    }

    /**
     * Called by the broadcastReceiver setup for a trigger of closing time of a station.
     * Remove the geofence for the station add a trigger for the next open time.
     *
     * @param context
     * @param stationId the id of the station to remove from the geofence
     */
    fun onStationClose(context: Context, stationId: Int) {
        Logger.info("Station $stationId is close")
        val stationWrapper = StationWrapper.loadStationWrapper(context, stationId) ?: return
        val geofence = stationWrapper.toStationGeofence()


        // schedule next opening trigger
        StationOpeningManager.getInstance(context).setupStationOpeningTrigger(stationWrapper, true)

        GeofenceManager.getInstance(context).removeGeofence(geofence)
    }

    /**
     * Called by the GeofenceBroadcastReceiver when a ENTER geofenceEvent is trigger after being registered
     * in the GeofenceManager.
     *
     * @param context
     */
    fun onUserEnterGeofence(context: Context) {
        Logger.info("User enter in a station")
        // Opening hours are not checked here. The geofence is only registered while its station is
        // open.
        TrackingService.startService(context)
    }

}
