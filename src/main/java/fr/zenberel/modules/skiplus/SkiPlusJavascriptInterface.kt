/*
 * Exposes ski-tracking and user-session operations to JavaScript in a web view, and answers each
 * call asynchronously through the base class's callCallback rather than with return values.
 * Starting tracking runs a chain of steps: a geolocation permission request, then a GPS check that
 * can fall back to a settings dialog, then user-data sync through SkiPlusManager, and finally a
 * tracking-service launch. Status, stop and token calls check the running service or the stored
 * user, and sync first where needed. Each JavaScript-facing method does nothing when the fragment
 * has no context. The nested classes are the payloads handed to callCallback.
 */
package fr.zenberel.modules.skiplus

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.webkit.JavascriptInterface

import androidx.appcompat.app.AlertDialog

import fr.zenberel.modules.common.BaseJavascriptInterface
import fr.zenberel.modules.common.location.LocationManager
import fr.zenberel.modules.common.location.LocationManager_
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.ui.BaseWebViewFragment
import fr.zenberel.modules.skiplus.core.SkiPlusManager
import fr.zenberel.skiplus.modules.core.FloatingTimerDelegate
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class SkiPlusJavascriptInterface(
    webViewFragment: BaseWebViewFragment,
    moduleType: ModuleType
) : BaseJavascriptInterface(webViewFragment, moduleType) {

    /**
     * Resolved once at construction through requireContext, so the interface must be created while
     * the fragment is attached.
     */
    private val locationManager: LocationManager = LocationManager_.getInstance_(webViewFragment.requireContext())

    @JavascriptInterface
    fun startTracking() {
        webViewFragment.context?.let { context ->

            if (TrackingService.isTrackingServiceRunning(context)) {
                // A running service is reported as tracking without syncing user data again. This
                // reply uses the shared "startTracking" callback.
                callStartTrackingCallback(true)
            }
            else {
                // The permission result decides the path: a refusal reports not tracking, and a
                // grant still needs active GPS before the sync starts.
                webViewFragment.requestGeolocationPermissions("skiplus") { _, allow, _ ->
                    if(allow){
                        if(locationManager.isGpsActivated){
                            innerStartTracking(context)
                        }else {
                            askGPS(context)
                        }
                    }else{
                        callStartTrackingCallback(false)
                    }
                }
            }
        }
    }

    /**
     * Only the negative button replies to JavaScript. The positive button opens the system
     * location settings, sends no callback and does not start tracking.
     */
    private fun askGPS(context: Context){
        AlertDialog.Builder(context)
            .setTitle(webViewFragment.getString(R.string.tracking_fragment_invalid_gps_title))
            .setMessage(webViewFragment.getString(R.string.explanation_location_message))
            .setPositiveButton(webViewFragment.getString(R.string.tracking_fragment_go_to_settings)) { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                webViewFragment.startActivity(intent)
            }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                callStartTrackingCallback(false)
                dialog.dismiss()
            }.show()
    }

    // Synchronises the user data before starting the tracking service
    private fun innerStartTracking(context: Context){
        // Tracking starts only after a successful sync. A cancelled or failed sync reports not
        // tracking, and the service is never launched.
        SkiPlusManager(context, true,
            object : SkiPlusManager.OnAuthListener {
                override fun onSucceed() {
                    // The context is read again after the asynchronous sync. If the fragment has
                    // detached by then, the timer is not attached, no service starts and no
                    // callback is sent.
                    webViewFragment.context?.let { fragmentContext ->
                        FloatingTimerDelegate.getInstance().attach(webViewFragment.activity,webViewFragment.sourceId)
                        // The extra carries the worker's Class object (a Serializable), not an
                        // instance.
                        val trackingService = Intent(fragmentContext, TrackingService_::class.java).apply {
                                putExtra(
                                    "SYNC_WORKER_EXTRA",
                                    TrackingSyncWorker::class.java
                                )
                        }
                        context.startService(trackingService)
                        // Reports tracking as soon as startService is called, without waiting for
                        // the service to confirm it is running.
                        callStartTrackingCallback(true)
                    }
                }

                override fun onCanceled() {
                    callStartTrackingCallback(false)
                }
                override fun onFailed() {
                    callStartTrackingCallback(false)
                }
            }).synchroniseUserData()
    }


    /**
     * Every startTracking outcome goes through this helper, so JavaScript always receives it under
     * the "startTracking" name.
     */
    private fun callStartTrackingCallback(isRunning: Boolean){
        callCallback("startTracking", TrackingStatus(isRunning))
    }

    @JavascriptInterface
    fun stopTracking() {
        webViewFragment.context?.let { context ->
            if (!TrackingService.isTrackingServiceRunning(context)) {
                // Uses the unnamed callCallback overload. Both branches report tracking as false,
                // whether or not a service was running.
                callCallback(TrackingStatus(false))
            } else {
                // The stored instance is cleared before the stop intent is sent.
                TrackingService.deleteInstance()
                TrackingService_.intent(context).stop()
                callCallback(TrackingStatus(false))
            }
        }
    }

    @JavascriptInterface
    fun getTracking() {
        webViewFragment.context?.let { context ->
            val isTrackingServiceRunning = TrackingService.isTrackingServiceRunning(context)
            SkiPlusManager(context, true,
                object : SkiPlusManager.OnAuthListener {
                    override fun onSucceed() {
                        // Rebuilds each stored day from its year, month and day fields into a
                        // zero-padded year-month-day string.
                        val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
                        // A missing current user or null statistics both give an empty list. A
                        // statistic without a station gets resortId 0.
                        val statistics =  UserHelper.getCurrentUser(context)?.let { user ->
                            TrackingDBHelper.getInstance(context).getStatistics(user.id)?.map { statistic ->
                                DayTracking(
                                    date = LocalDate(statistic.year, statistic.month, statistic.day).toString(formatter),
                                    maxAltitude = statistic.maxAltitude,
                                    maxSpeed = statistic.maxSpeed.toDouble(),
                                    distance = statistic.distance.toDouble(),
                                    elevation = statistic.denivele,
                                    duration = statistic.duration,
                                    resortId = statistic.station?.id ?: 0
                                )
                            } ?: listOf()
                        } ?: listOf()
                        callCallback("getTracking", TrackingStatusAndStats(isTrackingServiceRunning,statistics))
                    }
                    // A cancelled or failed sync still reports the running status, with the
                    // default empty stats list.
                    override fun onCanceled() {
                        callCallback("getTracking", TrackingStatusAndStats(isTrackingServiceRunning))
                    }
                    override fun onFailed() {
                        callCallback("getTracking", TrackingStatusAndStats(isTrackingServiceRunning))
                    }
                }).synchroniseUserData()
        }
    }

    @JavascriptInterface
    fun getToken() {
        webViewFragment.context?.let { context ->
            val currentUser = UserHelper.getCurrentUserId(context)
            // A user id of 0 means no stored user, so the sync runs and the id is read again. If
            // the id is still 0, or the sync does not succeed, JavaScript gets UserInfo with a
            // null userId.
            if(currentUser != 0){
                callCallback("getToken", UserInfo(currentUser))
            }else {
                SkiPlusManager(context, true, object : SkiPlusManager.OnAuthListener {
                        override fun onSucceed() {
                            UserHelper.getCurrentUserId(context).let {
                                if (it != 0) {
                                    callCallback("getToken", UserInfo(it))
                                } else {
                                    callCallback("getToken", UserInfo())
                                }
                            }
                        }

                        override fun onCanceled() {
                            callCallback("getToken", UserInfo())
                        }

                        override fun onFailed() {
                            callCallback("getToken", UserInfo())
                        }
                    }).synchroniseUserData()
            }
        }
    }

    /**
     * A null userId is how getToken signals that no user is available.
     */
    open class UserInfo(val userId: Int?=null)

    open class TrackingStatus(val tracking: Boolean)

    /**
     * Extends TrackingStatus so the getTracking payload carries the tracking flag alongside the
     * per-day stats.
     */
    class TrackingStatusAndStats(tracking: Boolean, val stats: List<DayTracking> = listOf()) :
        TrackingStatus(tracking)

    /**
     * Numeric fields default to zero. Here, maxSpeed and distance are converted to Double from the
     * stored statistic.
     */
    class DayTracking(
        val date: String,
        val maxAltitude: Double = 0.0, val maxSpeed: Double = 0.0, val distance: Double = 0.0,
        val elevation: Double = 0.0, val duration: Int = 0, val resortId: Int = 0
    )
}
