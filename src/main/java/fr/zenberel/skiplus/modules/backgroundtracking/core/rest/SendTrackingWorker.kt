/*
 * Uploads all tracking rows stored in the local database in one request and removes them once the
 * server accepts it. The worker returns a settable future and does the reading and sending on a
 * plain thread. On success, the future is set to success after the delete. On failure, it is set
 * to retry, so the scheduler runs the work again with backoff. Requests are queued as unique work
 * that needs a network connection.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.rest

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import fr.zenberel.modules.common.SettingsManager
import fr.zenberel.modules.common.SettingsManager_
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.login.core.LoginManager
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDao
import fr.zenberel.skiplus.modules.backgroundtracking.core.db.TrackingDatabase
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingData
import okhttp3.ResponseBody
import org.joda.time.DateTime
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Worker send all trackings stocked in local db.<br/>
 * It does it only when the device has network.<br/>
 */
class SendTrackingWorker(context: Context, workerParameters: WorkerParameters) : ListenableWorker(context, workerParameters) {
    private val trackingDao: TrackingDao = TrackingDatabase.getInstance(context).trackingDao()
    private val settingsManager: SettingsManager = SettingsManager_.getInstance_(context)
    private val loginManager = LoginManager()
    private val repository = TrackingRepository()

    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()

        // The database read runs on a new thread, and the future is completed either from this
        // thread or from the repository callback.
        Thread {
            val trackings = trackingDao.getTrackings()
            if (trackings.isEmpty()) {
                future.set(Result.success())
                return@Thread
            }

            val uid = settingsManager.uid
            val appId = ClientConfig.getInstance().appId
            val clientApiRootUrl = URL(ClientConfig.getInstance().rootUrl)
            // Only the host part of the configured root URL is sent, without scheme, port or path.
            val baseUrl = clientApiRootUrl.host
            val profile = loginManager.loadProfile()
            val email = profile?.email

            val trackingData = TrackingData(uid, appId, baseUrl, trackings, email)

            repository.sendTrackingData(trackingData, object : ApiCache.Callback<ResponseBody> {
                override fun onDataRetrieved(body: ResponseBody, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                    Thread {
                        // Deletes just the rows read before sending, so rows stored while the
                        // request was in flight stay for a later run.
                        trackingDao.delete(trackings)
                        future.set(Result.success())
                    }.start()
                }

                override fun onDataNotRetrieved(e: Exception?) {
                    e?.apply { Logger.error(message, e) }
                    // The rows stay in the database, so a retried run sends them again together
                    // with any newer ones.
                    future.set(Result.retry())
                }
            })
        }.start()

        return future
    }

    companion object {
        private const val TAG = "SEND_TRACKING_WORKER"

        fun enqueueWork(workManager: WorkManager) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            // With linear backoff of 30 seconds, retries wait about 30, 60, 90 seconds and so on.
            val request = OneTimeWorkRequest.Builder(SendTrackingWorker::class.java)
                    .setConstraints(constraints)
                    .addTag(TAG)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                    .build()
            // APPEND queues this request after any pending or running one with the same unique
            // name instead of replacing it.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND, request)
        }

        fun stopSending(workManager: WorkManager) {
            workManager.cancelAllWorkByTag(TAG)
        }
    }
}
