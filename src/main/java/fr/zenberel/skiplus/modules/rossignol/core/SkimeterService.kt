package fr.zenberel.skiplus.modules.rossignol.core

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GpsManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GyroscopeManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.SkiSensorManager
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository
import fr.zenberel.skiplus.modules.rossignol.core.repository.SkiRepository

/**
 * A service for collecting and saving a [Run].
 * Gets useful data from [GpsManager], [GyroscopeManager] and [SkiSensorManager].
 */
class SkimeterService : Service(), GyroscopeManager.OnMeasureListener, GpsManager.OnLocationListener,
    SkiSensorManager.OnDataListener {

    companion object {
        private var currentInstance: SkimeterService? = null
        private const val MIN_SPEED = 1F

        /**
         * Returns the current instance of this service if running.
         */
        fun getInstance(): SkimeterService? = currentInstance

        /**
         * Returns true if we should request bluetooth scan permission
         * @param context to get skis and response to the permission request
         */
        fun shouldRequestBluetoothScanPermission(context: Context): Boolean {
            val skis = SkiRepository(context).getSkis()
            // True only when a ski is registered but BLE scanning is not allowed.
            return skis.isNotEmpty() && !SkiSensorManager.checkBleScanPermission(context)
        }

        /**
         * Starts the service
         */
        fun startService(context: Context) {
            val intent = Intent(context, SkimeterService::class.java)
            context.startService(intent)
        }

        /**
         * Stops the service
         */
        fun stopService(context: Context) {
            val intent = Intent(context, SkimeterService::class.java)
            context.stopService(intent)
        }
    }

    /**
     * Offset in milliseconds added on timestamps interval to ensure getting
     * all data that could have been collected during the run.
     */
    private val RUN_TIMESTAMP_OFFSET = 5000

    private lateinit var gyroscopeManager: GyroscopeManager
    private var gyroscopeMeasures: MutableList<GyroscopeManager.Measure> = arrayListOf()

    private lateinit var gpsManager: GpsManager
    private var gpsLocations: MutableList<GpsManager.Location> = arrayListOf()

    private lateinit var skiSensorManager: SkiSensorManager
    private var firstSkiSensorData: SkiSensorManager.SkiData? = null
    private var lastSkiSensorData: SkiSensorManager.SkiData? = null

    private lateinit var runRepository: RunRepository
    private lateinit var skiRepository: SkiRepository

    override fun onCreate() {
        Logger.info("Start Skimeter service")
        super.onCreate()
        // This is set before the checks, so getInstance returns this instance until onDestroy,
        // even when the service stops itself.
        currentInstance = this

        val context = this
        skiRepository = SkiRepository(context)
        runRepository = RunRepository(context)
        // Only the first stored ski is tracked.
        val ski = skiRepository.getSkis().firstOrNull()

        // The managers are created before the checks below, so onDestroy can always call stop() on
        // them without an uninitialized lateinit, even after an early stopSelf.
        gyroscopeManager = GyroscopeManager(context, this)
        gpsManager = GpsManager(context, this)
        skiSensorManager = SkiSensorManager(context, this)

        // Stop the service if needed permission or materials are missing
        if (ski == null) {
            Logger.warn("No ski")
            stopSelf()
            return
        }
        if (!SkiSensorManager.checkBleScanPermission(context)) {
            Logger.warn("Ble scan permission is not granted")
            stopSelf()
            return
        }
        if (!skiSensorManager.isBleEnabled()) {
            Logger.warn("Ble is not enabled")
            stopSelf()
            return
        }
        if (!gpsManager.checkLocationPermission()) {
            Logger.warn("Location permission is not granted")
            stopSelf()
            return
        }

        skiSensorManager.start(ski.id)
        gyroscopeManager.start()
        gpsManager.start()
    }

    override fun onDestroy() {
        Logger.info("Stop Skimeter service")
        // Nothing is saved unless at least one ski data was received.
        if (firstSkiSensorData != null && lastSkiSensorData != null) {
            saveRun()
        }

        gyroscopeManager.stop()
        gpsManager.stop()
        skiSensorManager.stop()
        currentInstance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onNewMeasure(measure: GyroscopeManager.Measure) {
        gyroscopeMeasures.add(measure)
    }

    override fun onNewLocation(location: GpsManager.Location) {
        gpsLocations.add(location)
    }

    /**
     * Saves a run if speed is upper than [MIN_SPEED] threshold.
     * Handles partial data loss during run. If both start and stop data are set to null,
     * run saving is skipped.
     */
    override fun onNewData(skiData: SkiSensorManager.SkiData) {
        // We start collecting data
        if (firstSkiSensorData == null || lastSkiSensorData == null) {
            // The first data opens a run, so both bounds start at the same sample.
            firstSkiSensorData = skiData.copy()
            lastSkiSensorData = skiData.copy()
            return
        }

        // If we hit the end of the current run detected by data loss, save the run and start another one
        if (skiData.count < lastSkiSensorData!!.count) {
            saveRun()
            firstSkiSensorData = skiData.copy()
            lastSkiSensorData = skiData.copy()
            // Older samples are dropped to bound memory, with the same offset as saveRun. For
            // example, a first timestamp of 60000 keeps only samples after 55000.
            gpsLocations = gpsLocations.filter { it.timestamp > firstSkiSensorData!!.timestamp - RUN_TIMESTAMP_OFFSET }.toMutableList()
            gyroscopeMeasures = gyroscopeMeasures.filter { it.timestamp > firstSkiSensorData!!.timestamp - RUN_TIMESTAMP_OFFSET }.toMutableList()
            return
        }

        lastSkiSensorData = skiData.copy()
    }

    /**
     * Saves run if speed threshold is hit.
     */
    private fun saveRun() {
        // The window is widened by the offset on both sides and is inclusive. First 10000 and last
        // 70000 give 5000..75000.
        val minTimestamp = firstSkiSensorData!!.timestamp - RUN_TIMESTAMP_OFFSET
        val maxTimestamp = lastSkiSensorData!!.timestamp + RUN_TIMESTAMP_OFFSET
        val slpitedLocations = gpsLocations.filter { it.timestamp in minTimestamp..maxTimestamp }
        val splitedGyroscopeMeasures = gyroscopeMeasures.filter { it.timestamp in minTimestamp..maxTimestamp }

        // A run is saved only if at least one location in the window is faster than MIN_SPEED.
        if (slpitedLocations.filter { it.speed > MIN_SPEED }.isNullOrEmpty()) {
            Logger.info("Not enough speed. Run not saved")
            return
        }

        this.runRepository.saveRun(
            gpsLocations = slpitedLocations,
            gyroscopeMeasures = splitedGyroscopeMeasures,
            skiData = lastSkiSensorData!!
        )
    }

}
