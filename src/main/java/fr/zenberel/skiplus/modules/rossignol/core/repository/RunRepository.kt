/*
 * Saves a ski run in two places: the sensor data as a protobuf file under filesDir/skimeter, and a
 * RunMetadata row in the database. saveRun sorts the GPS points by time and adds up the distances
 * between neighbouring points. It then builds the analysis request, writes the file and then the
 * row, and starts analyseAllRuns. analyseAllRuns works on a background thread: it sends the file
 * bytes of each run that has no result to RunAnalyzer and stores any result back in the row. Both
 * file and row are keyed by the run's earliest GPS timestamp, which is how loadRunFile finds what
 * saveRunFile wrote.
 */
package fr.zenberel.skiplus.modules.rossignol.core.repository

import android.content.Context
import fr.zenberel.modules.common.utils.DistanceUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.rossignol.core.data.SkimeterDatabase
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GpsManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.GyroscopeManager
import fr.zenberel.skiplus.modules.rossignol.core.datamanager.SkiSensorManager
import fr.zenberel.skiplus.modules.rossignol.core.remote.RunAnalyzer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.joda.time.LocalDate
import skimeter.Skimeter

class RunRepository(
    val context: Context
) {

    private val runsDirectory = File(context.filesDir, "skimeter")

    private val database = SkimeterDatabase.getInstance(context)

    private val runAnalyser = RunAnalyzer()

    fun saveRun(
        gpsLocations: List<GpsManager.Location>,
        gyroscopeMeasures: List<GyroscopeManager.Measure>,
        skiData: SkiSensorManager.SkiData
    ) {
        val sortedLocations = gpsLocations.sortedBy { it.timestamp }
        // windowed(2) yields each pair of consecutive points, so points A, B, C sum to AB + BC; a
        // single point yields no pairs and a distance of 0.0.
        val distanceMeters = sortedLocations.windowed(2).map {
            DistanceUtils.getDistanceBetweenTwoLocations(
                it[0].latitude,
                it[0].longitude,
                it[1].latitude,
                it[1].longitude
            )
        }.sum()

        // first() throws NoSuchElementException when gpsLocations is empty; the earliest timestamp
        // also becomes the file name key.
        val metaData = RunMetadata(sortedLocations.first().timestamp, distanceMeters)

        val analyseRequest = Skimeter.AnalyseRequest.newBuilder().apply {
            skimeterCount = skiData.count
            skimeterTime = skiData.time

            // Gyroscope measures are sorted on their own clock, and only the y and z axes are
            // sent.
            addAllGyroscopeMeasures(gyroscopeMeasures.sortedBy { it.timestamp }.map {
                Skimeter.AnalyseRequest.GyroscopeMeasure.newBuilder().apply {
                    timestamp = it.timestamp
                    y = it.y
                    z = it.z
                }.build()
            })

            // Only the timestamp and speed of each location go into the request; latitude and
            // longitude serve only the distance sum above.
            addAllGpsLocations(sortedLocations.map {
                Skimeter.AnalyseRequest.Location.newBuilder().apply {
                    timestamp = it.timestamp
                    speed = it.speed
                }.build()
            })
        }.build()

        // Both call must be done succeed for the saving to be successful
        saveRunFile(metaData, analyseRequest)
        saveRunMetaData(metaData)

        // Asynchronously request analyse for metadata that don't have analyse result
        analyseAllRuns()
    }

    fun analyseAllRuns() {
        // Each call starts a new thread, so the database queries and file reads stay off the
        // caller's thread.
        Thread {
            getAllRunMetaData().filter {
                it.analyseResult == null
            }.forEach { metaData ->
                runAnalyser.analyseRun(metaData, loadRunFile(metaData), object : RunAnalyzer.OnAnalyzeStatus {
                    override fun onSucceed(result: RunMetadata.AnalyseResult) {
                        // The same metadata object is given its result and passed to insert again.
                        metaData.analyseResult = result
                        saveRunMetaData(metaData)
                        Logger.info("Run successfully analyzed: $metaData")
                    }

                    override fun onFailed() {
                        // analyseResult stays null, so the next call to analyseAllRuns picks this
                        // run up again.
                        Logger.info("Failed to analyse run $metaData")
                    }
                })
            }
        }.start()
    }

    // Returns run metadata of the given day
    fun getRunMetadataOfDay(date: LocalDate): List<RunMetadata> {
        // Joda uses the default time zone here, so the bounds are local midnight of the date and
        // of the next day, in epoch milliseconds.
        val dayStart = date.toDateTimeAtStartOfDay()
        val dayEnd = date.plusDays(1).toDateTimeAtStartOfDay()

        return database.runMetaDataDao().getBetween(dayStart.millis, dayEnd.millis)
    }

    private fun loadRunFile(metaData: RunMetadata): ByteArray {
        val file = File(runsDirectory, getRunFilename(metaData))
        // Reads the whole file into memory; FileInputStream throws FileNotFoundException if the
        // file is missing.
        return FileInputStream(file).use { it.readBytes() }
    }

    private fun saveRunFile(metaData: RunMetadata, skiRun: Skimeter.AnalyseRequest) {
        // mkdir creates only this last folder, which is enough because filesDir already exists.
        if (!runsDirectory.exists()) {
            runsDirectory.mkdir()
        }

        // FileOutputStream replaces any file with the same name, so runs with the same starting
        // timestamp share one file.
        FileOutputStream(File(runsDirectory, getRunFilename(metaData))).use {
            skiRun.writeTo(it)
        }
    }

    private fun getAllRunMetaData(): List<RunMetadata> {
        return database.runMetaDataDao().getAll()
    }

    fun saveRunMetaData(metaData: RunMetadata) {
        database.runMetaDataDao().insert(metaData)
    }

    private fun getRunFilename(metaData: RunMetadata): String {
        // A timestamp of 1000 gives run_1000.bin.
        return "run_${metaData.timestamp}.bin"
    }
}
