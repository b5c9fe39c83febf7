/*
 * Checks the scan screen when NFC is missing, off, or finds nothing for ten seconds. Also covers
 * leaving the module with back, the recording service stopping itself, the minimum-speed rule for
 * saving a run, and an analysis that fails and is resent. Each test starts from
 * RossignolTestSupport.setUp and drives shadows, views or the service and repositories directly.
 */
package fr.zenberel.skiplus.modules.rossignol

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.provider.Settings
import android.view.View
import fr.zenberel.app.MainActivity
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.app
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.idle
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.navHost
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.nfcAdapter
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.openRossignol
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.text
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.view
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.waitFor
import fr.zenberel.skiplus.modules.rossignol.core.SkimeterService
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GpsManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GyroscopeManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.SkiSensorManager
import fr.zenberel.skiplus.modules.rossignol.core.remote.RemoteSkimeterService
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository
import fr.zenberel.skiplus.modules.rossignol.core.repository.SkiRepository
import java.time.Duration
import org.joda.time.LocalDate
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
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowNfcAdapter

/** The rules and error paths of the scan, the recording and the analysis. */
@RunWith(RobolectricTestRunner::class)
class RossignolRulesTest {

    @Before
    fun setUp() = RossignolTestSupport.setUp()

    /**
     * Opens the scan screen with NFC on or off, NFC being set before add is pressed so the screen
     * picks its state from it.
     */
    private fun openScan(nfcEnabled: Boolean = true): MainActivity {
        val activity = openRossignol()
        shadowOf(nfcAdapter()).setEnabled(nfcEnabled)
        view<View>(activity, R.id.add_btn).performClick()
        idle()
        return activity
    }

    @Test
    fun withoutNfcTheScanSaysSo() {
        // Set before opening, so the scan screen starts in its no-hardware state.
        ShadowNfcAdapter.setNfcHardwareExists(false)
        val activity = openRossignol()
        view<View>(activity, R.id.add_btn).performClick()
        idle()
        assertEquals("NFC not available", text(activity, R.id.title))
        // With no NFC hardware there is nothing to offer, so the action button is hidden.
        assertEquals(View.GONE, view<View>(activity, R.id.button).visibility)
    }

    @Test
    fun withNfcOffTheButtonOpensTheNfcSettings() {
        val activity = openScan(nfcEnabled = false)
        assertEquals("NFC is turned off", text(activity, R.id.title))
        view<View>(activity, R.id.button).performClick()
        // With NFC off, the button launches the system NFC settings.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun nothingFoundAfterTenSecondsOffersARetry_andATagOfAnotherTypeIsIgnored() {
        val activity = openScan()
        // A tag of another type is ignored: after ten seconds the screen is still the scan screen,
        // showing the not-found state.
        shadowOf(nfcAdapter()).dispatchTagDiscovered(RossignolTestSupport.rossignolTag(type = "OTHER"))
        // Advances the main looper by ten seconds, the scan's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(R.id.scan, navHost(activity).navController.currentDestination!!.id)
        assertEquals("No ski found", text(activity, R.id.title))
        // The timeout leaves reader mode, and the retry button turns it back on.
        assertFalse(shadowOf(nfcAdapter()).isInReaderMode)

        view<View>(activity, R.id.button).performClick()
        assertEquals(View.VISIBLE, view<View>(activity, R.id.scan_indicator).visibility)
        assertEquals(View.GONE, view<View>(activity, R.id.title).visibility)
        assertTrue(shadowOf(nfcAdapter()).isInReaderMode)
    }

    @Test
    fun backOnTheSkiListLeavesTheModule() {
        val activity = openRossignol()
        activity.onBackPressed()
        idle()
        // Back on the ski list leaves the module entirely, back to the main activity's home
        // fragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container)
            is MainActivity.HomeFragment)
    }

    @Test
    fun theRecordingStopsItselfWithoutBluetoothOrWithoutSki() {
        RossignolTestSupport.grantRecording()
        RossignolTestSupport.launch()
        // No ski is registered yet, so the service stops itself right after creation.
        var service = Robolectric.buildService(SkimeterService::class.java).create()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()

        SkiRepository(app).addSki(Ski("0102030405060708"))
        // Now a ski exists but Bluetooth is reported unsupported, which also makes the service
        // stop itself.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        service = Robolectric.buildService(SkimeterService::class.java).create()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        // After destroy the service no longer exposes an instance.
        assertNull(SkimeterService.getInstance())
    }

    @Test
    fun aRunWithoutAFixFasterThanOneMetreASecondIsNotSaved() {
        SkiRepository(app).addSki(Ski("0102030405060708"))
        RossignolTestSupport.grantRecording()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        RossignolTestSupport.launch()
        val service = Robolectric.buildService(SkimeterService::class.java).create().get()
        val now = System.currentTimeMillis()
        // Counts 1, 2, 1 with a single fix at speed 1 m/s. The count drop cuts a run, yet no fix
        // was faster than 1 m/s, so nothing is stored.
        service.onNewData(SkiSensorManager.SkiData(now, 1, 10))
        service.onNewLocation(GpsManager.Location(now, 45.0, 6.0, 1f))
        service.onNewData(SkiSensorManager.SkiData(now + 1000, 2, 20))
        service.onNewData(SkiSensorManager.SkiData(now + 2000, 1, 10))
        assertTrue(RunRepository(app).getRunMetadataOfDay(LocalDate(now)).isEmpty())
    }

    @Test
    fun aRunWhoseAnalysisFailsStaysNotAnalysedAndIsSentAgainNextTime() {
        RossignolTestSupport.launch()
        // The original address is kept and restored in finally, so later steps and tests reach the
        // real stub service.
        val url = RemoteSkimeterService.BASE_URL
        val start = System.currentTimeMillis()
        val locations = listOf(GpsManager.Location(start, 45.0, 6.0, 3f), GpsManager.Location(start + 1000, 45.001, 6.0, 5f))
        val gyroscope = listOf(GyroscopeManager.Measure(start, 0.2f, 1f))
        try {
            RemoteSkimeterService.BASE_URL = "https://api.example/no-such-service/"
            RunRepository(app).saveRun(locations, gyroscope, SkiSensorManager.SkiData(start + 1000, 2, 20))
            // Gives the failing request time to finish off the main thread before idle delivers
            // its result.
            Thread.sleep(1000)
            idle()
            assertNull(RunRepository(app).getRunMetadataOfDay(LocalDate(start)).single().analyseResult)
        } finally {
            RemoteSkimeterService.BASE_URL = url
        }
        val repository = RunRepository(app)
        // Resends every unanalysed run, now to the restored address.
        repository.analyseAllRuns()
        waitFor { repository.getRunMetadataOfDay(LocalDate(start)).single().isAnalyzed }
        // The only gyroscope measure has 1f as its last value, whose absolute median is 1.
        assertEquals(1f, repository.getRunMetadataOfDay(LocalDate(start)).single().analyseResult!!.gyrZAbsMedian)
    }
}
