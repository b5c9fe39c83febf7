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
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager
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
 * The jobs of background tracking. The start's join (ModuleSkiPlusFactory.startModuleOnMainActivity) is not in the
 * build yet, so each test starts the app and then makes the call that the join makes.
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
        val activity = startApp()

        BackgroundTrackingManager.getInstance().enableBackgroundTracking(activity)

        waitFor { geofences() == setOf(184) && works("CLOSE_184").isNotEmpty() && works("OPEN_185").isNotEmpty() }
        assertEquals(2L, TrackingDBHelper.getInstance(app).stationDao.countOf())
        assertTrue(works("SEND_TRACKING_WORKER").isNotEmpty())
        assertTrue(works("OPEN_184").isEmpty())
        // already inside the fence: its enter event starts the location service
        waitFor { startedService() == TrackingService::class.java.name }
    }
}
