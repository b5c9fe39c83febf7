/*
 * Keeps the set of station geofences to monitor, persisted with Hawk so it survives restarts, and
 * mirrors it into Play Services geofencing. Each add or remove updates the in-memory set under a
 * lock, saves it, and schedules a debounced rebuild. After 100 ms without further changes, a
 * worker thread unregisters everything tied to the shared pending intent, then registers the whole
 * current set for enter transitions. Enter events arrive at GeofenceUpdatesBroadcastReceiver. One
 * instance is shared through getInstance.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.orhanobut.hawk.Hawk
import fr.zenberel.modules.common.utils.Logger
import java.util.concurrent.ExecutionException

class GeofenceManager private constructor(context: Context) {
    /**
     * Mutable on API 31+ because geofencing fills in event extras. The same request code and
     * intent give back the same PendingIntent, which lets removeGeofences match what addGeofences
     * registered.
     */
    private val geofenceUpdatesPendingIntent: PendingIntent by lazy {
        val intent = Intent(context, GeofenceUpdatesBroadcastReceiver::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
    private val geofenceClient: GeofencingClient = LocationServices.getGeofencingClient(context)

    /**
     * StationGeofence equality uses only the id. If the set holds id 3 with radius 100 and id 3
     * with radius 200 is added, addAll keeps the old entry.
     */
    private var currentGeofences: MutableSet<StationGeofence> = loadCurrentStationGeofences().toMutableSet()
    private val updateGeofenceLock = Unit
    private val setupGeofenceLock = Unit
    /**
     * Bound to the caller's looper, or the main looper if the thread has none, so the debounced
     * setup runs there.
     */
    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val setupGeofenceDebounceRunnable = Runnable {
        setupGeofences()
    }

    fun addGeofence(stationGeofence: StationGeofence) {
        addAllGeofences(listOf(stationGeofence))
    }

    fun addAllGeofences(stationGeofences: Collection<StationGeofence>) {
        Logger.trace("Add geofence(s) [${stationGeofences.joinToString(",") { it.id.toString() }}]")
        synchronized(updateGeofenceLock) {
            currentGeofences.addAll(stationGeofences)
            saveCurrentStationGeofences(currentGeofences)
            delayGeofenceSetup()
        }
    }

    fun removeGeofence(stationGeofence: StationGeofence) {
        synchronized(updateGeofenceLock) {
            currentGeofences.remove(stationGeofence)
            saveCurrentStationGeofences(currentGeofences)
            delayGeofenceSetup()
        }
    }

    /**
     * Unregisters at once, without the debounce. A setup that is already scheduled still runs,
     * finds the set empty, and only clears again.
     */
    fun removeAllGeofence() {
        synchronized(updateGeofenceLock) {
            currentGeofences.clear()
            clearCurrentStationGeofences()
            cleanGeofences()
        }
    }

    /**
     * Cancelling before posting restarts the timer. Three adds within 100 ms therefore produce a
     * single setup, 100 ms after the last one.
     */
    private fun delayGeofenceSetup() {
        handler.removeCallbacks(setupGeofenceDebounceRunnable)
        handler.postDelayed(setupGeofenceDebounceRunnable, DEBOUNCE_SETUP_GEOFENCE_DELAY)
    }

    /**
     * The lock only covers starting the thread. The work runs off the calling thread because
     * Tasks.await throws if called on the main thread.
     */
    private fun setupGeofences() {
        synchronized(setupGeofenceLock) {
            Thread {
                Logger.info("Setup ${currentGeofences.size} geofence(s)")
                // Clearing first makes the re-registration hold exactly the current set, so
                // removed stations disappear. An empty set stops here with nothing registered.
                cleanGeofences()

                if (currentGeofences.isEmpty()) {
                    return@Thread
                }

                // Snapshots the set under the update lock so that concurrent adds or removes
                // cannot change it during mapping. Each request id is the station id as a string.
                val geofenceList = synchronized(updateGeofenceLock) {
                    currentGeofences.map {
                        Geofence.Builder()
                            .setRequestId(it.id.toString())
                            .setCircularRegion(it.latitude, it.longitude, it.radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(
                                Geofence.GEOFENCE_TRANSITION_ENTER
                            )
                            .build()

                    }

                }

                val geofencingRequest = GeofencingRequest.Builder().apply {
                    // A user who is already inside a region gets an enter event right after
                    // registration, not only on a later crossing.
                    setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    addGeofences(geofenceList)
                }.build()

                val task = geofenceClient
                    .addGeofences(geofencingRequest, geofenceUpdatesPendingIntent)

                try {
                    // Blocks this worker until the task finishes. A failure shows up either as an
                    // unsuccessful task or as an ExecutionException.
                    Tasks.await(task)
                    if (task.isSuccessful) {
                        Logger.trace("Setup geofences succeed")
                    } else {
                        Logger.warn("Setup geofences failed: ${task.exception?.message}", task.exception);
                    }
                } catch (e: ExecutionException) {
                    Logger.warn("Failed to retrieve user location", e)
                } catch (e: InterruptedException) {
                    Logger.warn("Interrupted when trying to retrieve user location", e)
                }

            }.start()
        }
    }

    /**
     * Removes every geofence registered with this pending intent but leaves the stored set
     * untouched. The returned task is not observed.
     */
    fun cleanGeofences() {
        geofenceClient
            .removeGeofences(geofenceUpdatesPendingIntent)
    }

    companion object {
        private const val KEY_CURRENT_STATION_GEOFENCES = "KEY_CURRENT_STATION_GEOFENCES"

        private const val DEBOUNCE_SETUP_GEOFENCE_DELAY = 100L

        @Volatile
        private var instance: GeofenceManager? = null

        /**
         * Double-checked locking. The volatile field lets later callers skip the lock once the
         * instance exists.
         */
        fun getInstance(context: Context): GeofenceManager =
            instance ?: synchronized(this) {
                instance ?: buildManager(context).also { instance = it }
            }

        private fun buildManager(context: Context): GeofenceManager {
            return GeofenceManager(context)
        }
    }

    private fun loadCurrentStationGeofences(): Set<StationGeofence> {
        // Falls back to an empty set when nothing has been stored yet.
        return Hawk.get(KEY_CURRENT_STATION_GEOFENCES, emptySet())
    }

    private fun saveCurrentStationGeofences(stationGeofences: Set<StationGeofence>) {
        Hawk.put(KEY_CURRENT_STATION_GEOFENCES, stationGeofences)
    }

    private fun clearCurrentStationGeofences() {
        saveCurrentStationGeofences(emptySet())
    }

}
