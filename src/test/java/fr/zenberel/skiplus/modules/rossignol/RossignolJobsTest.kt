/*
 * Drives the Rossignol module's user flows under Robolectric with the stub backend. Each test is
 * reset by RossignolTestSupport.setUp and opens the module through openRossignol or launch. It
 * then acts through views, the NFC, Bluetooth, location and sensor shadows, and the ski and run
 * repositories. The current screen is read from the nav controller's destination. The recording
 * test feeds ski adverts whose sensor count rises and then falls. That fall cuts a run, which is
 * written to a file, stored as metadata and later analysed.
 */
package fr.zenberel.skiplus.modules.rossignol

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.ActionBar.DISPLAY_USE_LOGO
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import fr.zenberel.app.MainActivity
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.advert
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.app
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.idle
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.navHost
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.nfcAdapter
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.openRossignol
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.text
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.view
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport.waitFor
import fr.zenberel.skiplus.modules.rossignol.core.SkimeterService
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GpsManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GyroscopeManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.SkiSensorManager
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository
import fr.zenberel.skiplus.modules.rossignol.core.repository.SkiRepository
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.RunListFragment_
import java.io.File
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import skimeter.Skimeter

/** The jobs of the Rossignol module, from the app's start, with the stub backend running. */
@RunWith(RobolectricTestRunner::class)
class RossignolJobsTest {

    /**
     * Runs before each test, so every test starts from the state RossignolTestSupport.setUp
     * leaves.
     */
    @Before
    fun setUp() = RossignolTestSupport.setUp()

    /**
     * Screens are told apart by navigation destination id. The !! fails the test when the graph
     * has no current destination.
     */
    private fun dest(activity: MainActivity) = navHost(activity).navController.currentDestination!!.id

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Every ski gets model "RSK 170", length 170 and versions "1.2" and "3.4", which the card
     * renders as "RSK 170 (hw 1.2 / sw 3.4) 170 cm".
     */
    private fun addSki(id: String, name: String) =
        SkiRepository(app).addSki(Ski(id, "RSK 170", 170, name, "1.2", "3.4"))

    @Test
    fun job1_theMenuOpensTheSkiListWhoseTitleFollowsTheScreenAndBackPopsTheInnerScreens() {
        val activity = openRossignol()
        val bar = activity.supportActionBar!!
        assertEquals(R.id.lp_sp_rossignol_ski_list, dest(activity))
        assertEquals("Rossignol", bar.title)
        // The logo flag is set on the ski list and cleared on the inner scan screen, as the later
        // check shows.
        assertTrue(bar.displayOptions and DISPLAY_USE_LOGO != 0)

        // NFC must be on before pressing add, otherwise the scan screen shows its NFC-off state
        // rather than scanning.
        shadowOf(nfcAdapter()).setEnabled(true)
        view<View>(activity, R.id.add_btn).performClick()
        idle()
        assertEquals(R.id.scan, dest(activity))
        assertEquals("Pair a ski", bar.title)
        assertTrue(bar.displayOptions and DISPLAY_USE_LOGO == 0)

        // Back pops the scan screen only, returning to the list with its title restored.
        activity.onBackPressed()
        idle()
        assertEquals(R.id.lp_sp_rossignol_ski_list, dest(activity))
        assertEquals("Rossignol", bar.title)
    }

    @Test
    fun job2_thePairedSkisAreCardsAndWithNoneTheEmptyMessageShows() {
        // A var because the module is reopened after adding skis, so the list is built from the
        // repository's new content.
        var activity = openRossignol()
        waitFor { view<View>(activity, R.id.empty_message).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(activity, R.id.ski_list).visibility)

        addSki("0a", "Left")
        addSki("0b", "Right")
        activity = openRossignol()
        val list = view<RecyclerView>(activity, R.id.ski_list)
        waitFor { list.childCount == 2 }
        val card = list.getChildAt(0)
        assertEquals("Left", card.text(R.id.name))
        assertEquals("RSK 170 (hw 1.2 / sw 3.4) 170 cm", card.text(R.id.model))
        assertEquals(View.GONE, view<View>(activity, R.id.empty_message).visibility)
    }

    @Test
    fun job3_and4_aReadTagOpensTheNewSkiWhichIsNamedAndPaired() {
        val activity = openRossignol()
        shadowOf(nfcAdapter()).setEnabled(true)
        view<View>(activity, R.id.add_btn).performClick()
        idle()
        assertEquals(View.VISIBLE, view<View>(activity, R.id.scan_indicator).visibility)

        // The dispatched tag's id ends up as the stored ski id "0102030405060708", checked after
        // pairing.
        shadowOf(nfcAdapter()).dispatchTagDiscovered(RossignolTestSupport.rossignolTag())
        waitFor { dest(activity) == R.id.ski_detail }
        waitFor { text(activity, R.id.description) == "Ski found! Give it a name and pair it." }
        val name = view<TextInputLayout>(activity, R.id.name).editText!!
        val model = view<TextInputLayout>(activity, R.id.model).editText!!
        assertEquals("My Rossignol ski", name.text.toString())
        assertEquals("RSK 170 (hw 1.2 / sw 3.4) 170 cm", model.text.toString())

        name.setText("Race")
        view<View>(activity, R.id.validate).performClick()
        waitFor { dest(activity) == R.id.lp_sp_rossignol_ski_list }
        val list = view<RecyclerView>(activity, R.id.ski_list)
        waitFor { list.childCount == 1 }
        assertEquals("Race", list.getChildAt(0).text(R.id.name))
        // single() also fails when pairing stored more than one ski.
        assertEquals("0102030405060708", SkiRepository(app).getSkis().single().id)
    }

    @Test
    fun job4_anExistingSkiIsRenamedThenDeletedAfterTheConfirmDialog() {
        addSki("0a", "Old name")
        val activity = openRossignol()
        var list = view<RecyclerView>(activity, R.id.ski_list)
        waitFor { list.childCount == 1 }
        // Clicking an existing ski's card opens the detail screen in rename mode, with its own
        // description text.
        list.getChildAt(0).findViewById<View>(R.id.card).performClick()
        waitFor { text(activity, R.id.description) == "Rename your ski or remove it." }
        view<TextInputLayout>(activity, R.id.name).editText!!.setText("New name")
        view<View>(activity, R.id.validate).performClick()
        waitFor { dest(activity) == R.id.lp_sp_rossignol_ski_list }
        // The list is fetched again because returning from the detail screen gives a new view.
        list = view(activity, R.id.ski_list)
        waitFor { list.childCount == 1 && list.getChildAt(0).text(R.id.name) == "New name" }

        list.getChildAt(0).findViewById<View>(R.id.card).performClick()
        waitFor { view<View>(activity, R.id.delete).visibility == View.VISIBLE }
        view<View>(activity, R.id.delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { dest(activity) == R.id.lp_sp_rossignol_ski_list }
        waitFor { view<View>(activity, R.id.empty_message).visibility == View.VISIBLE }
        assertTrue(SkiRepository(app).getSkis().isEmpty())
    }

    @Test
    fun job5_aRecordingCutsRunsWhenTheSensorCountGoesDownAndSavesTheRun() {
        // A registered ski is needed, since the service stops itself without one, as
        // RossignolRulesTest shows.
        addSki("0102030405060708", "Race")
        RossignolTestSupport.grantRecording()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The gyroscope is added to the shadow sensor manager so the service can find it and
        // register for its events.
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        shadowOf(sensors).addSensor(gyroscope)
        openRossignol()

        Robolectric.buildService(SkimeterService::class.java).create()
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // the shadow keeps the scans' callbacks: adverts go to them, as from the radio
        val advertise = { count: Int -> scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(count)) } }
        // Counts sent in order are 1, 2, 3, 4, then 1 after the loop; the final drop from 4 to 1
        // is what cuts the run.
        advertise(1)
        val start = System.currentTimeMillis()
        for (i in 0..2) {
            // Each later turn advances the main looper by one second, matching the 1000 ms step in
            // the location times.
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // Latitude grows by 0.0001° per turn, about 11.1 m, so three fixes span about 22.2
                // m, giving the distance above 20 m checked below.
                time = start + i * 1000; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); latitude = 45.0 + i * 0.0001; longitude = 6.0; speed = 2f; accuracy = 5f
            })
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(floatArrayOf(0f, 0.5f, if (i == 1) -1f else 1f)).build())
            advertise(2 + i)
        }
        idle()
        // Drops the count from 4 to 1, which ends the run and saves it.
        advertise(1)

        // The file is named after start, which is also the first location's time.
        val file = File(app.filesDir, "skimeter/run_$start.bin")
        assertTrue(file.exists())
        val request = Skimeter.AnalyseRequest.parseFrom(file.readBytes())
        // One gyroscope measure and one location were sent per loop turn, hence 3 each; the ski
        // side holds 4 entries.
        assertEquals(4, request.skimeterCount)
        assertEquals(3, request.gpsLocationsCount)
        assertEquals(3, request.gyroscopeMeasuresCount)
        val runs = RunRepository(app)
        assertTrue(runs.getRunMetadataOfDay(LocalDate(start)).single().distance > 20f)
        // Analysis finishes after saving, so its flag is polled rather than asserted.
        waitFor { runs.getRunMetadataOfDay(LocalDate(start))[0].isAnalyzed }
    }

    @Test
    fun job6_theRunListOfADayShowsTheAnalysedAndTheNotYetAnalysedRuns() {
        val activity = RossignolTestSupport.launch()
        val repository = RunRepository(app)
        val start = System.currentTimeMillis()
        // Two fixes 0.001° of latitude apart, about 111 m, with speeds 3 and 5.
        repository.saveRun(
            listOf(GpsManager.Location(start, 45.0, 6.0, 3f), GpsManager.Location(start + 1000, 45.001, 6.0, 5f)),
            listOf(GyroscopeManager.Measure(start, 0.2f, 1f), GyroscopeManager.Measure(start + 500, -0.4f, -1f)),
            SkiSensorManager.SkiData(start + 1000, 7, 70)
        )
        waitFor { repository.getRunMetadataOfDay(LocalDate(start)).single().isAnalyzed }
        // A second run 60 s later, stored as metadata only, so it is never analysed.
        repository.saveRunMetaData(RunMetadata(start + 60_000, 12.5f))

        activity.showFragment(RunListFragment_.builder().date(LocalDate(start)).build(), 0)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.run_list)
        waitFor { list.childCount > 0 }
        val analysed = list.getChildAt(0)
        // About 111 m between the two fixes, hence a three-digit distance starting with 1.
        assertTrue(analysed.text(R.id.distance).matches(Regex("1\\d\\d\\.\\d+ m")))
        val fields = analysed.findViewById<LinearLayout>(R.id.analyse_result_list)
        // The analysed row lists 13 result fields, one text view each.
        assertEquals(13, fields.childCount)
        val lines = (0 until 13).map { (fields.getChildAt(it) as TextView).text.toString() }
        assertTrue(lines.contains("numberOfTurns: 1"))
        // The median of speeds 3 and 5 is 4.0.
        assertTrue(lines.contains("speedMedian: 4.0"))
        // Scrolls so the second row gets bound, since it may be off screen.
        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val pending = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("12.5 m", pending.text(R.id.distance))
        assertEquals("Not yet analyzed", (pending.findViewById<LinearLayout>(R.id.analyse_result_list).getChildAt(0) as TextView).text)
    }

    @Test
    fun job7_thePublicCallsOfOtherModules() {
        RossignolTestSupport.launch()
        // The prompt is due only once a ski is paired and the Bluetooth permissions are still
        // missing: false, then true, then false.
        assertEquals(false, SkimeterService.shouldRequestBluetoothScanPermission(app))
        addSki("0a", "Race")
        assertEquals(true, SkimeterService.shouldRequestBluetoothScanPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN)
        assertEquals(false, SkimeterService.shouldRequestBluetoothScanPermission(app))

        val repository = RunRepository(app)
        val day = LocalDate(2026, 12, 16)
        // 3 600 000 ms places the run one hour after that day's start.
        repository.saveRunMetaData(RunMetadata(day.toDateTimeAtStartOfDay().millis + 3_600_000, 100f))
        assertEquals(1, repository.getRunMetadataOfDay(day).size)
        assertTrue(repository.getRunMetadataOfDay(day.plusDays(1)).isEmpty())
        // A run saved as metadata alone has no analysis result.
        assertNull(repository.getRunMetadataOfDay(day)[0].analyseResult)
    }
}
