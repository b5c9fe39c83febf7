/*
 * Runs a foreground service that shares the device location until an end date carried by the start
 * intent. onCreate builds the location client, the repository and a main-thread handler.
 * onStartCommand then shows the notification, requests location fixes and schedules stopSelf for
 * the end date. Each fix passes through locationCallback to the repository. The timer, the
 * notification's stop action and task removal all end in onDestroy, which cancels the pending
 * stop, removes updates and drops the notification.
 */
package fr.zenberel.skiplus.modules.myfriends.core.services

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.model.item.Module
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.utils.DateUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class ShareLocationService : Service() {

    companion object {
        const val EXTRA_END_DATE = "EXTRA_END_DATE"
        /**
         * Every start posts under this same id, so a later start replaces the notification text
         * instead of adding a second one.
         */
        const val NOTIFICATION_ID = 123
    }

    /**
     * LocalBinder has no members, so a bound client gets the connection and nothing to call.
     */
    private val binder = LocalBinder()

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var myFriendsRepository: MyFriendsRepository

    private lateinit var handler: Handler

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)
        myFriendsRepository = MyFriendsRepository(application)
        // The delayed stop runs on this handler and is cleared in onStartCommand and onDestroy.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // On a restart by the system the last intent is delivered again, so the notification,
        // tracking and stop are set up once more.
        if (intent != null) {
            // The extra must hold a DateTime; if it is missing or of another type, the cast
            // throws.
            val endDate = intent.getSerializableExtra(EXTRA_END_DATE) as DateTime
            val notificationMessage = getString(
                R.string.lp_sp_myfriends_share_location_notification_message,
                DateUtils.formatShortTime(endDate)
            )
            startForeground(notificationMessage)

            startTrackingLocation()
            // If the end is 14:00 and it is now 13:30, this gives 1,800,000 ms.
            val duration = endDate.millis - DateTime.now().millis
            // Each start removes any earlier stop, so the latest end date ends the service. A
            // past end date gives a negative delay, which runs the stop at once.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ stopSelf() }, duration)

        }

        return Service.START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        // The pending stop is cleared first so it cannot fire during or after teardown.
        handler.removeCallbacksAndMessages(null)
        stopTrackingLocation()
        stopForeground(true)
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Swiping the app away from recent tasks also ends sharing.
        stopSelf()
    }

    inner class LocalBinder : Binder()

    private fun startForeground(notificationMessage: String) {
        val stopIntent = Intent(this, StopServiceReceiver::class.java)
        /**
         * Request code 0 with the same intent yields the same broadcast each time.
         */
        val pendingStopIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(this, 0, stopIntent, 0)
        }

        val intent = Intent().apply {
            // The activity is named by a string, so nothing checks at compile time that it exists.
            setClassName(this@ShareLocationService, "fr.zenberel.app.MainActivity_")

            // Open the app on the first SKI_PLUS source, if any
            val sources = Config.getInstance().getSources(ModuleType.SKI_PLUS)
            val module = sources.firstOrNull()?.let { Module(it.id.toInt()) }

            module?.let { putExtra("baseItem", it) }

            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * FLAG_CANCEL_CURRENT drops the earlier PendingIntent, so the latest extras are used.
         */
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        /**
         * This class never creates the channel with this id; it must already exist.
         */
        val notification = NotificationCompat.Builder(
            this,
            "FOREGROUND_CHANNEL_ID"
        )
            .setContentTitle(notificationMessage)
            .setSmallIcon(R.drawable.sp_trackingcore_notification_tracking)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(0, getString(R.string.lp_sp_myfriends_share_location_notification_stop), pendingStopIntent)
            .setContentIntent(pendingIntent)
            .build()

        startForeground(NOTIFICATION_ID, notification)
    }

    private fun startTrackingLocation() {
        val locationRequest = LocationRequest.create().apply {
            // This asks for a high-accuracy fix about every 30 seconds.
            interval = TimeUnit.SECONDS.toMillis(30)
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // Passing the same callback object here and in stopTrackingLocation lets removal match the
        // request.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    private fun stopTrackingLocation() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * This property is set when the service is constructed, before onCreate, so it is ready when
     * tracking starts.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Only the newest fix in a batch is sent.
            val location = locationResult.lastLocation

            sendUserLocation(
                UserLocation(
                    location.latitude,
                    location.longitude,
                    location.altitude,
                    DateTime(location.time)
                )
            )
        }
    }

    private fun sendUserLocation(userLocation: UserLocation) {
        // The repository is called once for each fix.
        myFriendsRepository.sendUserLocation(userLocation)
    }

    class StopServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // stopService leads to onDestroy, which stops the updates and removes the
            // notification.
            context.stopService(Intent(context, ShareLocationService::class.java))
        }
    }
}
