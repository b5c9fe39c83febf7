package fr.zenberel.skiplus.modules.backgroundtracking

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.orhanobut.hawk.Hawk
import fr.zenberel.app.MainActivity_
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.config.Config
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
        set(ClientConfig.getInstance(), "backgroundTrackingEnabled", trackingOn)
        set(Config.getInstance().appConfig, "backgroundTrackingEnabled", trackingOn)
        battery(80)
    }

    fun tearDown() = DateTimeUtils.setCurrentMillisSystem()

    /** The local time of the day, as the stations' opening hours read it. */
    fun at(hour: Int, minute: Int) = DateTimeUtils.setCurrentMillisFixed(LocalTime(hour, minute).toDateTimeToday().millis)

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
    }

    fun startApp(): MainActivity_ = Robolectric.buildActivity(MainActivity_::class.java,
        app.packageManager.getLaunchIntentForPackage("fr.zenberel.app")).setup().get()

    /** The station ids whose geofence the app keeps. */
    fun geofences(): Set<Int> = Hawk.get("KEY_CURRENT_STATION_GEOFENCES", emptySet<StationGeofence>()).map { it.id }.toSet()

    fun works(name: String): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /** The class of the next service the app started, or null. */
    fun startedService(): String? = shadowOf(app).nextStartedService?.component?.className

    /** Runs the main looper (10 ms a turn) until the condition holds; 10 s at most. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    private fun static(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun set(target: Any, name: String, value: Any) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
}
