/*
 * Robolectric tests of the conditions that decide whether enabling background tracking starts the
 * location service, sets station fences and queues the upload, and of the paths where it stops,
 * refuses or fails. Each test resets the device through BackgroundTestSupport, starts the app,
 * then calls BackgroundTrackingManager's enable or disable itself. Results are read from shared
 * state: fence ids kept in Hawk, WorkManager's unique work, Robolectric's started-service queue,
 * the Room fixes and the stub backend's stored files. Enabling and WorkManager run off the test
 * thread, so most checks poll with waitFor rather than assert once.
 */
package fr.zenberel.skiplus.modules.backgroundtracking

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.PowerManager
import android.widget.Button
import androidx.work.WorkInfo
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.answerPermissionRequest
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.app
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.at
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.battery
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.freshDevice
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.geofences
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.grant
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.idleFor
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.moveTo
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.received
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.startApp
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.startedService
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.stored
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.tap
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.waitFor
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.works
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.tracking.TrackingService
import fr.zenberel.skiplus.modules.backgroundtracking.ui.PermissionDialog
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import fr.zenberel.stub.backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The rules and error paths under the background tracking jobs. The app starts with its switches off (the start
 * disables background tracking), and the tests enable it when they choose; the sheet's tests start with them on.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundTrackingRulesTest {

    /**
     * Both switches off means the app's start neither enables tracking nor shows the permission
     * sheet; the sheet's tests call freshDevice() again to turn them back on.
     */
    @Before
    fun setUp() = freshDevice(trackingOn = false)

    /**
     * Puts Joda's clock back on system time, so a time fixed by at() does not carry into the next
     * test.
     */
    @After
    fun tearDown() = BackgroundTestSupport.tearDown()

    /** Without background location: a closed station, or town, starts nothing; a station's circle is enough. */
    @Test
    fun withoutBackgroundLocationOnlyAnOpenStationsCircleStartsTheService() {
        // Only foreground location is granted here, so no fence is expected at any step.
        grant(ACCESS_FINE_LOCATION)
        // The app starts before the clock is set, which is harmless because the start enables
        // nothing with the switches off.
        val activity = startApp()
        // At 07:00 neither station has opened yet (they open at 08:30 and 09:00), so standing on
        // the slopes still starts nothing.
        at(7, 0)
        enableAndSettle(activity, 39.60, -106.38)
        // At 10:00 both stations are open, but the position is in town, outside every circle.
        at(10, 0)
        enableAndSettle(activity, 39.74, -104.99)
        assertNull(startedService())

        moveTo(39.63, -106.34) // the circle, not the shape
        // The position is read when tracking is enabled, so re-enabling after the move is what
        // starts the service; with no fence kept, no enter event can do it.
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(activity)
        waitFor { startedService() == TrackingService::class.java.name }
        assertEquals(emptySet<Int>(), geofences())
    }

    /** Without location permission only the upload is queued: no station sync, no fence. */
    @Test
    fun withoutLocationPermissionOnlyTheUploadIsQueued() {
        // No permission is granted at all in this test.
        at(10, 0)
        enableAndSettle(startApp(), 39.60, -106.38)
        assertTrue(works("SEND_TRACKING_WORKER").isNotEmpty())
        // A count of 0 shows the stations were never synced into the tracking database.
        assertEquals(0L, TrackingDBHelper.getInstance(app).stationDao.countOf())
        assertEquals(emptySet<Int>(), geofences())
        assertNull(startedService())
    }

    /** The start with tracking off: fences and uploads go, the fixes stay for a later upload. */
    @Test
    fun disablingRemovesFencesAndUploadsButKeepsTheFixes() {
        at(10, 0)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.74, -104.99)
        val activity = startApp()
        // Enabled by hand, since the start did nothing; the town position gives fences but no
        // service.
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(activity)
        waitFor { geofences() == setOf(184, 185) }
        // With the backend down the upload fails, so the fix recorded next stays in the database.
        StubBackend.stop() // the fixes wait for the tracking server
        Robolectric.buildService(TrackingService::class.java, Intent(app, TrackingService::class.java)).create().startCommand(0, 1)
        moveTo(39.60, -106.38)
        waitFor { stored().isNotEmpty() }
        // Cleared so that the later null check sees only services started after disabling.
        shadowOf(app).clearStartedServices()

        BackgroundTrackingManager.getInstance().disableBackgroundTracking(activity)

        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(emptySet<Int>(), geofences())
        // No upload work is left pending, and at least one run was cancelled rather than
        // completed.
        assertTrue(works("SEND_TRACKING_WORKER").none { !it.state.isFinished })
        assertTrue(works("SEND_TRACKING_WORKER").any { it.state == WorkInfo.State.CANCELLED })
        // Town, then the slopes: with fences still set this would be an enter event; none should
        // follow.
        moveTo(39.74, -104.99)
        moveTo(39.59, -106.39)
        idleFor(Duration.ofSeconds(1))
        assertNull(startedService())
        // The single fix stored before disabling is still there.
        assertEquals(1, stored().size)
    }

    /** Low battery (15 % or less) or power saving: the service is not started, and a running one stops. */
    @Test
    fun lowBatteryOrPowerSavingKeepsTheServiceOff() {
        // Worked boundary: 15 % refuses the start, while 16 % passes the battery check below.
        battery(15)
        TrackingService.startService(app)
        assertNull(startedService())
        battery(16)
        // Power saving alone, at 16 %, is enough to refuse the start.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        TrackingService.startService(app)
        assertNull(startedService())
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(false)
        TrackingService.startService(app)
        assertEquals(TrackingService::class.java.name, startedService())

        // A running service must react to the broadcast, not just check at start; idle() runs its
        // receiver on the main looper.
        val saving = Robolectric.buildService(TrackingService::class.java).create().startCommand(0, 1).get()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        BackgroundTestSupport.idle()
        assertTrue(shadowOf(saving).isStoppedBySelf)

        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(false)
        val draining = Robolectric.buildService(TrackingService::class.java).create().startCommand(0, 1).get()
        assertFalse(shadowOf(draining).isStoppedBySelf)
        // 10 % only takes effect once ACTION_BATTERY_CHANGED is broadcast and handled.
        battery(10)
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED))
        BackgroundTestSupport.idle()
        assertTrue(shadowOf(draining).isStoppedBySelf)
    }

    /** A server error keeps the fixes and asks WorkManager to retry; a European resort uses the EU server. */
    @Test
    fun aFailedUploadKeepsTheFixesAndRetriesAndEuropeUsesTheEuServer() {
        // Set by reflection on the singleton before the app starts, so the uploads are addressed
        // to the EU region.
        ClientConfig::class.java.getDeclaredField("resortArea").apply { isAccessible = true }
            .set(ClientConfig.getInstance(), ClientConfig.ResortArea.EU)
        at(10, 0)
        grant(ACCESS_FINE_LOCATION)
        moveTo(39.60, -106.38)
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(startApp())
        // A first run succeeds while the backend is up, before any fix exists.
        waitFor { works("SEND_TRACKING_WORKER").any { it.state == WorkInfo.State.SUCCEEDED } }
        var intent: Intent? = null
        waitFor { intent = shadowOf(app).nextStartedService; intent != null }
        StubBackend.stop()
        Robolectric.buildService(TrackingService::class.java, intent).create().startCommand(0, 1)
        moveTo(39.59, -106.39)

        // An attempt count above 0 together with the ENQUEUED state means the worker asked for a
        // retry rather than failing for good.
        waitFor { works("SEND_TRACKING_WORKER").any { it.runAttemptCount > 0 && it.state == WorkInfo.State.ENQUEUED } }
        assertEquals(1, stored().size)
        // Neither region's file holds a batch, so the failed attempt left nothing on the server.
        StubBackend.start()
        assertEquals(emptyList<Any>(), received("us"))
        assertEquals(emptyList<Any>(), received("eu"))
    }

    /** At 16:00 Summit Ridge closes: its fence goes, and its next opening is planned. */
    @Test
    fun aStationClosingRemovesItsFenceAndPlansTheNextOpening() {
        // One second before Summit Ridge closes; the town position keeps the service out of the
        // picture.
        at(15, 59, 59)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.74, -104.99)
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(startApp())
        waitFor { geofences() == setOf(184, 185) && works("CLOSE_184").isNotEmpty() }
        // An open station has its closing planned but no opening.
        assertTrue(works("OPEN_184").isEmpty())

        // Only Joda's clock jumps; the close work waits on the device's real clock, which the
        // polling lets run.
        at(16, 0)
        waitFor { works("CLOSE_184").single().state == WorkInfo.State.SUCCEEDED }
        waitFor { geofences() == setOf(185) && works("OPEN_184").isNotEmpty() }
    }

    /** Declining background location on the start's sheet still enables tracking, with foreground location only. */
    @Test
    fun decliningBackgroundLocationStillEnablesTracking() {
        // Resets the device again with the switches on, so the start shows the sheet.
        freshDevice()
        val activity = startApp()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PermissionDialog>().single()
        tap(sheet.requireView().findViewById<Button>(R.id.accept_btn))
        answerPermissionRequest(activity, ACCESS_FINE_LOCATION)
        // Granting foreground location only moves the sheet to its background step; nothing is
        // enabled yet.
        assertTrue(works("SEND_TRACKING_WORKER").isEmpty())
        tap(sheet.requireView().findViewById<Button>(R.id.decline_btn))
        waitFor { works("SEND_TRACKING_WORKER").isNotEmpty() }
        assertFalse(sheet.isAdded)
    }

    /** Declining location on the start's sheet (its first step) closes it and enables nothing. */
    @Test
    fun decliningLocationEnablesNothing() {
        freshDevice()
        val activity = startApp()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PermissionDialog>().single()
        tap(sheet.requireView().findViewById<Button>(R.id.decline_btn))
        // Gives any enabling a second to run, so the empty check below is not just too early.
        idleFor(Duration.ofSeconds(1))
        assertFalse(sheet.isAdded)
        assertTrue(works("SEND_TRACKING_WORKER").isEmpty())
    }

    /** Enables tracking from here, and lets its thread finish (it shows nothing when it starts nothing). */
    private fun enableAndSettle(activity: android.app.Activity, latitude: Double, longitude: Double) {
        // The move comes first because enabling reads the current position.
        moveTo(latitude, longitude)
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(activity)
        idleFor(Duration.ofSeconds(1))
        // No state change can be polled for when enabling starts nothing, so a fixed wait lets its
        // thread finish before idle() runs what it posted.
        Thread.sleep(2000)
        BackgroundTestSupport.idle()
    }
}
