package fr.zenberel.skiplus.modules.backgroundtracking

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import org.junit.Assert.assertTrue
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import com.orhanobut.hawk.Hawk
import fr.zenberel.app.MainActivity_
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.login.AppDriver
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.core.geofence.GeofenceManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.geofence.StationGeofence
import fr.zenberel.skiplus.modules.backgroundtracking.core.opening.StationOpeningManager
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import fr.zenberel.stub.backend.DataStore
import fr.zenberel.stub.backend.StubBackend
import org.joda.time.DateTimeUtils
import org.joda.time.LocalTime
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A device for the background tracking tests: the stub backend, the configuration's switches, the clock and GPS. */
object BackgroundTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Stub backend up with its checked-in data; the process-wide singletons, which outlive each test's application,
     * forgotten; background tracking on in both configurations (or off), and a charged battery.
     */
    fun freshDevice(trackingOn: Boolean = true) {
        StubBackend.start()
        DataStore.reset()
        (static(TrackingDatabase::class.java, "instance") as TrackingDatabase?)?.close()
        for ((type, name) in listOf(TrackingDatabase::class.java to "instance", TrackingDBHelper::class.java to "instance",
                ConfigHelper::class.java to "instance", GeofenceManager::class.java to "instance",
                StationOpeningManager::class.java to "INSTANCE", BackgroundTrackingManager::class.java to "INSTANCE")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // WorkManager too: it is set up again, on demand, for this test's application
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        set(ClientConfig.getInstance(), "backgroundTrackingEnabled", trackingOn)
        set(Config.getInstance().appConfig, "backgroundTrackingEnabled", trackingOn)
        battery(80)
        online()
        // its database outlives the test too: the previous tests' work is dropped
        WorkManager.getInstance(app).apply { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    /** A validated network, as WorkManager's CONNECTED constraint asks from Android O on. */
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun tearDown() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * The local time of the day, as the stations' opening hours read it (Joda's clock). WorkManager waits on the
     * device's real clock, so a trigger planned for 09:00 at 08:59:59 runs a second later.
     */
    fun at(hour: Int, minute: Int, second: Int = 0) =
        DateTimeUtils.setCurrentMillisFixed(LocalTime(hour, minute, second).toDateTimeToday().millis)

    fun battery(percent: Int) = shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent)

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** A GPS fix here, now. */
    fun moveTo(latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            altitude = 2500.0
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        idle()
    }

    fun startApp(): MainActivity_ = Robolectric.buildActivity(MainActivity_::class.java,
        app.packageManager.getLaunchIntentForPackage("fr.zenberel.app")).setup().get()

    /** The station ids whose geofence the app keeps. */
    fun geofences(): Set<Int> = Hawk.get("KEY_CURRENT_STATION_GEOFENCES", emptySet<StationGeofence>()).map { it.id }.toSet()

    fun works(name: String): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /** The class of the next service the app started, or null. */
    fun startedService(): String? = shadowOf(app).nextStartedService?.component?.className

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main looper's clock (and with it the device's) moved on by this much, its tasks run. */
    fun idleFor(duration: java.time.Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Runs the main looper (10 ms a turn) until the condition holds; 10 s at most. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    /** The value computed on a thread of its own. */
    fun <T> inBackground(work: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(work) }.apply { start() }.join(10000)
        return result!!.getOrThrow()
    }

    fun tap(button: Button) {
        assertTrue(button.isShown)
        AppDriver.tap(button)
    }

    /** The user answers "allow" to the system's permission dialog. */
    fun answerPermissionRequest(activity: android.app.Activity, permission: String) {
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(permission))
        grant(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        BackgroundTestSupport.idle()
    }

    fun gpsIntervals() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .getLocationRequests(LocationManager.GPS_PROVIDER).map { it.intervalMillis }

    /** The stored fixes, read off the main thread as Room asks. */
    fun stored() = BackgroundTestSupport.inBackground { TrackingDatabase.getInstance(app).trackingDao().getTrackings() }

    fun received(region: String): List<Map<String, Any>> =
        DataStore.read("skitracking/$region/trackings.json", object : TypeReference<List<Map<String, Any>>>() {}) ?: emptyList()

    private fun static(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun set(target: Any, name: String, value: Any) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
}
