package fr.zenberel.skiplus.modules.backgroundtracking

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.app
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.at
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.freshDevice
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.geofences
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.grant
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.moveTo
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.startApp
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.startedService
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.waitFor
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.works
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.widget.Button
import android.widget.TextView
import androidx.work.WorkInfo
import fr.zenberel.modules.common.utils.StringUtils
import fr.zenberel.modules.login.core.LoginManager
import fr.zenberel.modules.login.core.model.Profile
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.answerPermissionRequest
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.gpsIntervals
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.idleFor
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.received
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.stored
import fr.zenberel.skiplus.modules.backgroundtracking.BackgroundTestSupport.tap
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.ui.PermissionDialog
import fr.zenberel.stub.backend.DataStore
import fr.zenberel.stub.backend.StubBackend
import com.fasterxml.jackson.core.type.TypeReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import fr.zenberel.skiplus.modules.backgroundtracking.core.tracking.TrackingService
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jobs of background tracking, from the app's start: with both switches on, the start enables it
 * (ModuleSkiPlusFactory.startModuleOnMainActivity), or shows the permission sheet first.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundTrackingJobsTest {

    @Before
    fun setUp() = freshDevice()

    @After
    fun tearDown() = BackgroundTestSupport.tearDown()

    /** Summit Ridge (184) opens at 08:30, Glacier Bowl (185) at 09:00; the user is on Summit Ridge's slopes. */
    @Test
    fun enablingSyncsStationsFencesTheOpenOnesAndPlansTheirHours() {
        at(8, 45)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.60, -106.38)

        startApp()

        waitFor { geofences() == setOf(184) && works("CLOSE_184").isNotEmpty() && works("OPEN_185").isNotEmpty() }
        assertEquals(2L, TrackingDBHelper.getInstance(app).stationDao.countOf())
        assertTrue(works("SEND_TRACKING_WORKER").isNotEmpty())
        assertTrue(works("OPEN_184").isEmpty())
        // already inside the fence: its enter event starts the location service
        waitFor { startedService() == TrackingService::class.java.name }
    }

    /** No permission yet: the start shows the sheet; the user allows location, then background location. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text of its real width
    fun thePermissionSheetAsksForLocationThenBackgroundLocationThenEnablesTracking() {
        val activity = startApp()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PermissionDialog>().single()
        val view = sheet.requireView()
        val description = view.findViewById<TextView>(R.id.description)
        assertEquals(app.getString(R.string.lp_backgroundtracking_permissions_location_description), description.text.toString())

        tap(view.findViewById(R.id.accept_btn))
        answerPermissionRequest(activity, ACCESS_FINE_LOCATION)
        // the background step's text (the system's label of the option is empty under Robolectric)
        assertEquals(StringUtils.fromHtml(app.getString(R.string.lp_backgroundtracking_permissions_bg_location_description,
            app.packageManager.backgroundPermissionOptionLabel)).toString(), description.text.toString())
        assertEquals(app.getString(R.string.lp_backgroundtracking_permissions_bg_location_accept_button),
            view.findViewById<Button>(R.id.accept_btn).text.toString())
        assertTrue(view.findViewById<Button>(R.id.decline_btn).left >= 0) // "Only while using the app" shows whole

        tap(view.findViewById(R.id.accept_btn))
        answerPermissionRequest(activity, ACCESS_BACKGROUND_LOCATION)
        waitFor { works("SEND_TRACKING_WORKER").isNotEmpty() }
        assertFalse(sheet.isAdded)
    }

    /** In an open station's shape the service records fixes; in its circle only it slows down; elsewhere it stops. */
    @Test
    fun theLocationServiceRecordsFixesInStationShapesAndStopsOutside() {
        at(10, 0)
        grant(ACCESS_FINE_LOCATION)
        moveTo(39.60, -106.38)
        startApp()
        var intent: Intent? = null
        waitFor { intent = shadowOf(app).nextStartedService; intent != null }
        val service = Robolectric.buildService(TrackingService::class.java, intent).create().startCommand(0, 1).get()

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.lp_backgroundtracking_notification_text), notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(notification.channelId))
        assertEquals(listOf(60000L), gpsIntervals())

        moveTo(39.59, -106.39)
        waitFor { stored().size == 1 }
        idleFor(Duration.ofMinutes(1))
        moveTo(39.63, -106.34) // in the circle, outside the shape
        assertEquals(listOf(300000L), gpsIntervals())
        idleFor(Duration.ofMinutes(5))
        moveTo(39.74, -104.99) // the city, far away
        assertTrue(shadowOf(service).isStoppedBySelf)
        Thread.sleep(300)
        assertEquals(listOf(39.59), stored().map { it.latitude })
    }

    /** Fences set while the user is in town; driving up to the resort enters Summit Ridge's fence. */
    @Test
    fun enteringAStationFenceStartsTheLocationService() {
        at(10, 0)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.74, -104.99)
        startApp()
        waitFor { geofences() == setOf(184, 185) }
        idleFor(Duration.ofSeconds(1))
        assertEquals(null, startedService())

        // a fix each turn, as a phone's GPS gives them: the fences may still be on their way to the location services
        waitFor { moveTo(39.60, -106.38); startedService() == TrackingService::class.java.name }
    }

    /** A second before 09:00 Glacier Bowl is closed; its opening adds its fence and plans its closing. */
    @Test
    fun aStationOpeningAddsItsFenceAndPlansItsClosing() {
        at(8, 59, 59)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.74, -104.99)
        startApp()
        waitFor { geofences() == setOf(184) && works("OPEN_185").isNotEmpty() }

        at(9, 0)
        waitFor { works("OPEN_185").single().state == WorkInfo.State.SUCCEEDED }
        waitFor { geofences() == setOf(184, 185) && works("CLOSE_185").isNotEmpty() }
    }

    /** The fixes stored by the service go to the US tracking server (the resort is in the US), then are deleted. */
    @Test
    fun theUploadWorkerSendsTheStoredFixesWithTheUsersEmailAndDeletesThem() {
        LoginManager().saveProfile(Profile().apply { email = "jdoe@mail.example" })
        at(10, 0)
        grant(ACCESS_FINE_LOCATION)
        moveTo(39.60, -106.38)
        startApp()
        var intent: Intent? = null
        waitFor { intent = shadowOf(app).nextStartedService; intent != null }
        Robolectric.buildService(TrackingService::class.java, intent).create().startCommand(0, 1)

        moveTo(39.59, -106.39)
        waitFor { received("us").isNotEmpty() }
        val batch = received("us").single()
        assertEquals("jdoe@mail.example", batch["email"])
        assertEquals("backend.resort-platform.example", batch["cms"])
        assertEquals(328, batch["appId"])
        assertEquals(listOf(39.59), (batch["trackings"] as List<Map<String, Any>>).map { it["latitude"] })
        waitFor { stored().isEmpty() }
    }

    /** The Ski+ logout clean-up: no fence, no service, no upload, no stored fix. */
    @Test
    fun loggingOutRemovesFencesStopsTrackingAndDeletesTheFixes() {
        at(10, 0)
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(39.74, -104.99)
        val activity = startApp()
        waitFor { geofences() == setOf(184, 185) }
        StubBackend.stop() // the fixes wait for the tracking server
        val intent = Intent(app, TrackingService::class.java)
        Robolectric.buildService(TrackingService::class.java, intent).create().startCommand(0, 1)
        moveTo(39.60, -106.38)
        waitFor { stored().isNotEmpty() }

        BackgroundTrackingManager.getInstance().disableBackgroundTrackingAndCleanData(activity)

        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(emptySet<Int>(), geofences())
        assertTrue(works("SEND_TRACKING_WORKER").none { !it.state.isFinished })
        assertTrue(works("SEND_TRACKING_WORKER").any { it.state == WorkInfo.State.CANCELLED })
        waitFor { stored().isEmpty() }
        shadowOf(app).clearStartedServices()
        moveTo(39.74, -104.99)
        moveTo(39.60, -106.38)
        idleFor(Duration.ofSeconds(1))
        assertEquals(null, startedService())
    }
}
