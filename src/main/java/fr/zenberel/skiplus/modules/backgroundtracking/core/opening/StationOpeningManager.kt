package fr.zenberel.skiplus.modules.backgroundtracking.core.opening

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.StationWrapper
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalTime

class StationOpeningManager private constructor(context: Context) {

    private val workManager = WorkManager.getInstance(context)

    /**
     * Setup the next trigger for station opening state
     * @param [stationWrapper] The station wrapper
     * @param [tomorrow] false => Setup the next opening trigger for today
     *                   true => Setup the next opening trigger for tomorrow
     */
    fun setupStationOpeningTrigger(stationWrapper: StationWrapper, tomorrow: Boolean = false) {
        setupTriggerWork(
                stationWrapper.station.id, stationWrapper.station.openTime, OpeningTriggerWorker.Action.OPEN, tomorrow)
    }

    /**
     * Setup the next trigger for station closing state
     * @param [stationWrapper] The station wrapper
     * @param [tomorrow] false => Setup the next closing trigger for today
     *                   true => Setup the next closing trigger for tomorrow
     */
    fun setupStationClosingTrigger(stationWrapper: StationWrapper, tomorrow: Boolean = false) {
        setupTriggerWork(
                stationWrapper.station.id, stationWrapper.station.closeTime, OpeningTriggerWorker.Action.CLOSE, tomorrow)
    }

    private fun setupTriggerWork(stationId: Int, time: LocalTime, action: OpeningTriggerWorker.Action, tomorrow: Boolean = false) {
        // The time is placed on today's date in the device's default time zone.
        var dateTime = time.toDateTimeToday()
        if (tomorrow) {
            dateTime = dateTime.plusDays(1)
        }
        // For example, at 08:00 with a 09:00 opening today this is 3,600,000 ms. If the time has
        // already passed today and tomorrow is false, it is negative.
        val interval = Duration(DateTime.now(), dateTime).millis
        val actionString = when (action) {
            OpeningTriggerWorker.Action.OPEN -> "opening"
            OpeningTriggerWorker.Action.CLOSE -> "closing"
        }
        Logger.info("Setup station $actionString at $dateTime [in ${interval}ms]")
        val inputData = Data.Builder()
                .putString(OpeningTriggerWorker.ACTION_KEY, action.name)
                .putInt(OpeningTriggerWorker.STATION_ID_KEY, stationId)
                .build()
        // The shared tag lets cancelAllTrigger drop the open and close triggers of every station
        // in one call.
        val request = OneTimeWorkRequest.Builder(OpeningTriggerWorker::class.java)
                .addTag(OPEN_AND_CLOSE_WORK_TAG)
                .setInitialDelay(interval, TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build()
        // The unique name is per action and station, e.g. "OPEN_12". REPLACE cancels a pending
        // trigger of the same name, so each station keeps at most one pending opening and one
        // pending closing.
        workManager.enqueueUniqueWork(action.name+"_"+stationId, ExistingWorkPolicy.REPLACE, request)
    }

    fun cancelAllTrigger(){
        workManager.cancelAllWorkByTag(OPEN_AND_CLOSE_WORK_TAG)
    }

    companion object {
        private const val OPEN_AND_CLOSE_WORK_TAG = "OPEN_AND_CLOSE_WORK_TAG"

        @Volatile
        private var INSTANCE: StationOpeningManager? = null

        /**
         * The lock is double-checked and INSTANCE is volatile, so one instance is built and seen
         * by all threads. The context is only used on the first call.
         */
        fun getInstance(context: Context): StationOpeningManager =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildManager(context).also { INSTANCE = it }
                }

        private fun buildManager(context: Context) = StationOpeningManager(context)
    }
}
