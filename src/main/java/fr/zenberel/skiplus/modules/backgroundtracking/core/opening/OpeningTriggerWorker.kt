/*
 * Turns a scheduled work run into a station open or close event: the action name and station id
 * come from the input data and go to the background tracking manager, and any exception fails the
 * work.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.opening

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager

class OpeningTriggerWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    enum class Action { OPEN, CLOSE }

    override fun doWork(): Result {
        Logger.info("$tags ${inputData.keyValueMap}")
        return try {
            // A missing action key or an unknown name throws here, and that ends in failure.
            val action = Action.valueOf(inputData.getString(ACTION_KEY)!!)
            // An absent station id reads as 0.
            val stationId = inputData.getInt(STATION_ID_KEY, 0)
            when (action) {
                Action.OPEN -> BackgroundTrackingManager.getInstance().onStationOpen(applicationContext, stationId)
                Action.CLOSE -> BackgroundTrackingManager.getInstance().onStationClose(applicationContext, stationId)
            }
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object {
        const val ACTION_KEY = "ACTION_KEY"
        const val STATION_ID_KEY = "STATION_ID_KEY"
    }
}
