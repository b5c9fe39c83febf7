/*
 * Runs GPS tracking of a ski session as an Android service: fused location fixes are filtered,
 * turned into running totals (distance, descent height, number of runs down, top speed, top
 * altitude, duration) and broadcast to the app. onCreate builds the location request and
 * receivers, each start command reloads today's totals and starts a session, and each accepted fix
 * flows through onLocationChanged into the counters, the in-memory Tracking track and the
 * database. Statistics are saved on every accepted fix, while the tracking file and the sync work
 * are written at most once per ten minutes and again when tracking ends. The running flag is the
 * static inProgress, changed only through setState so that listeners are told of each change.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.rossignol.core.SkimeterService;
import fr.zenberel.skiplus.modules.trackingcore.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Tracking;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingPosition;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.sql.SQLException;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Besides the lifecycle callbacks, callers reach the service through the static getInstance or
 * through LocalBinder, and drive it with pauseTracking, restartTracking and endTracking.
 */
public class TrackingService extends Service {

    /**
     * Both extras are read in onStartCommand: the first is the Intent that notifications open, the
     * second the Worker class enqueued after each full recording.
     */
    public static final String ACTIVITY_TO_OPEN_EXTRA = "ACTIVITY_TO_OPEN_EXTRA";
    public static final String SYNC_WORKER_EXTRA = "SYNC_WORKER_EXTRA";

    /**
     * Compared directly with the raw EXTRA_LEVEL value of the battery broadcast, at or below which
     * a full recording and a battery alert happen.
     */
    private static final int BATTERY_ALERT_PERCENTAGE = 10;

    /**
     * A fix whose vertical accuracy is worse than this many metres keeps its position, but its
     * altitude is treated as 0 and so plays no part in the altitude logic.
     */
    private static final double ALTITUDE_MAX_ACCURACY = 50;
    /**
     * Fixes need a reported accuracy strictly below this value; a fix with 25 m accuracy is
     * already dropped.
     */
    private static final float DISTANCE_MAX_ACCURACY = 25;

    private static final double MIN_ALTITUDE = 0;
    /**
     * Fixes at or above this altitude are dropped in onLocationChanged.
     */
    public static final float MAX_ALTITUDE = 4809;
    /**
     * 50 / 3.6 is about 13.89 m/s; while climbing, a faster fix is dropped after prevAlt has been
     * raised.
     */
    public static final float MAX_UP_SPEED = 50 / 3.6f; // m/s
    /**
     * 150 / 3.6 is about 41.67 m/s; any fix at or above it is dropped.
     */
    public static final float MAX_SPEED = 150 / 3.6f; // m/s
    /**
     * While going down, descent is added only in steps larger than this, so a drop from 1930 to
     * 1920 adds nothing yet, while 1930 to 1910 adds 20.
     */
    private static final double MIN_HEIGHT_DIFFERENCE = 15;
    /**
     * Passed to the location request as its smallest displacement in metres.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // in Meters
    /**
     * Swing needed to switch direction: from a top of 2000 m, a fix at 1930 m (70 m lower) counts
     * a new run down, and from a bottom of 1500 m, a fix above 1560 m ends it.
     */
    private static final double MIN_METER_FOR_DOWN = 60;
    // The minimum time between full recordings in milliseconds
    private static final long MIN_TIME_BW_RECORDING = 10 * 60 * 1000; // 10 minutes
    /**
     * Interval for GPS updates
     */
    public static final long UPDATE_INTERVAL = 10000;
    /**
     * Fastest interval for GPS updates
     */
    public static final long FASTEST_INTERVAL = 1000;

    /**
     * Both actions are prefixed with the package name in onCreate, so receivers must register the
     * same prefixed string.
     */
    public static final String INTENT_TRACKING_DATA_CHANGE = "INTENT_TRACKING_DATA_CHANGE";
    public static final String INTENT_TRACKING_STATUS_CHANGE = "INTENT_TRACKING_STATUS_CHANGE";

    public static final String INTENT_TRACKING_DATA_DISTANCE_EXTRA = "INTENT_TRACKING_DATA_DISTANCE_EXTRA";
    public static final String INTENT_TRACKING_DATA_ALTITUDE_EXTRA = "INTENT_TRACKING_DATA_ALTITUDE_EXTRA";
    public static final String INTENT_TRACKING_DATA_SPEED_EXTRA = "INTENT_TRACKING_DATA_SPEED_EXTRA";
    public static final String INTENT_TRACKING_DATA_MAX_SPEED_EXTRA = "INTENT_TRACKING_DATA_MAX_SPEED_EXTRA";
    public static final String INTENT_TRACKING_DATA_DOWN_EXTRA = "INTENT_TRACKING_DATA_DOWN_EXTRA";
    public static final String INTENT_TRACKING_DATA_MAX_ALTITUDE_EXTRA = "INTENT_TRACKING_DATA_MAX_ALTITUDE_EXTRA";
    public static final String INTENT_TRACKING_DATA_HEIGHT_DIFFERENCE_EXTRA = "INTENT_TRACKING_DATA_HEIGHT_DIFFERENCE_EXTRA";

    public static final String INTENT_TRACKING_STATUS_RUNNING_EXTRA = "INTENT_TRACKING_STATUS_RUNNING_EXTRA";

    /**
     * Also prefixed with the package name when sent in sendAlertIntent.
     */
    public static final String UPDATE_ALERT_INTENT = "UPDATE_ALERT_INTENT";
    public static final String UPDATE_ALERT_TITLE_EXTRA = "UPDATE_ALERT_TITLE_EXTRA";
    public static final String UPDATE_ALERT_DESCRIPTION_EXTRA = "UPDATE_ALERT_DESCRIPTION_EXTRA";
    public static final String UPDATE_ALERT_TYPE_EXTRA = "UPDATE_ALERT_TYPE_EXTRA";

    public static final int UPDATE_ALERT_TYPE_EXTRA_GPS = 1;
    public static final int UPDATE_ALERT_TYPE_EXTRA_BATTERY = 2;

    /**
     * Unique work name; with ExistingWorkPolicy.KEEP a request is dropped while work under this
     * name is still pending or running.
     */
    public static final String SYNC_WORK_TAG = "SYNC_WORK_TAG";

    /**
     * The same id is used in startForeground, so each restart replaces the foreground
     * notification.
     */
    private static final int ID_NOTIFICATION = 1;

    /**
     * Total metres descended; it only grows when altitude drops, since every added difference is
     * prevAlt minus a lower altitude.
     */
    private double heightDifference = 0;
    private float distance = 0;
    private float maxSpeed = 0;
    private int nbDown = 0;
    /**
     * Milliseconds between consecutive accepted fixes, summed; it is saved in seconds.
     */
    private long duration = 0;
    private double maxAltitude = 0;
    /**
     * Direction state: false while climbing or level, true once a run down has started.
     */
    private boolean goDown = false;
    /**
     * maxAlt is the highest altitude of the current climb, minAlt the lowest of the current
     * descent, and prevAlt the reference from which descent steps are measured.
     */
    private double maxAlt;
    private double minAlt;
    private double prevAlt;

    private Tracking tracking;
    private Location lastLocation;
    /**
     * Epoch milliseconds when the current session started, and 0 when none; onStartCommand uses 0
     * to mean no session, so reset must put it back to 0.
     */
    private long startDate;
    /**
     * Epoch milliseconds of the last full recording; 0 makes the first accepted fix of a session
     * write a full recording.
     */
    private long lastRecordDate;
    /**
     * Sum of the running times of sessions paused since the last reset.
     */
    private long elapsedTimeToday;
    /**
     * Resolved on the first fix and then kept; reset does not clear it, so it outlives a session.
     */
    private Station station = null;

    private BatteryChangeReceiver batteryChangeReceiver;
    private LowEnergyReceiver lowEnergyReceiver;

    /**
     * Non-null from restartTracking until pauseTracking; the location availability callback reads
     * it to tell whether a session is running.
     */
    private Notification notification;

    /**
     * True when any SKI_PLUS source in the configuration asks for it; it matters only for clients
     * that are not a single resort.
     */
    private boolean shouldStopTrackingWhenLeavingPerimeter;

    private LocationRequest locationRequest;
    private Intent activityToOpenIntent;
    private Class<Worker> syncWorkerClass;

    /**
     * instance is set in onCreate and cleared only by deleteInstance; inProgress is static, so it
     * keeps its value across service instances in the same process.
     */
    private static TrackingService instance;
    public static boolean inProgress;

    IBinder binder = new LocalBinder();

    /**
     * Built once in onCreate with the package prefix and reused for each broadcast, which
     * overwrites the extras; both are nulled in onDestroy, after which sending is skipped.
     */
    private Intent dataChangeIntent;
    private Intent stateChangeIntent;

    FusedLocationProviderClient locationClient;

    public TrackingService() {
    }

    /**
     * Returns the last created service, or null before onCreate or after deleteInstance.
     */
    public static TrackingService getInstance() {
        return instance;
    }

    public static void deleteInstance() {
        instance = null;
    }

    /**
     * Checks the system's running service list for a class named exactly like TrackingService_,
     * returning false when the ActivityManager is unavailable.
     */
    public static boolean isTrackingServiceRunning(Context context) {
        Logger.debug("isTrackingServiceRunning()");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (TrackingService_.class.getCanonicalName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getElapsedTimeToday() {
        return elapsedTimeToday;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * Broadcasts the current totals again, with altitude and speed from the last accepted fix, or
     * 0 when there is none.
     */
    public void resendInfo() {
        double alt = 0;
        float speed = 0;
        if (lastLocation != null) {
            alt = lastLocation.getAltitude();
            speed = lastLocation.getSpeed();
        }
        sendGPSIntent(distance, alt, speed, nbDown, heightDifference, maxSpeed, maxAltitude);
    }

    public static boolean isTrackingInProgress() {
        return inProgress;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("onCreate()");
        instance = this;

        // stateChangeIntent is still null here, so a change of the static flag happens without a
        // broadcast.
        setState(false);
        // Asks for high-accuracy fixes about every 10 s, accepted as often as every 1 s, and only
        // after a move of at least 10 m.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setSmallestDisplacement(MIN_DISTANCE_CHANGE_FOR_UPDATES);

        locationClient = LocationServices.getFusedLocationProviderClient(this);


        // Each configuration source is wrapped in a SkiPlusConfiguration and checked; one that is
        // true is enough.
        shouldStopTrackingWhenLeavingPerimeter = Config.getInstance().getSources(ModuleType.SKI_PLUS)
                .stream()
                .map(SkiPlusConfiguration::new)
                .collect(Collectors.toList())
                .stream().anyMatch(SkiPlusConfiguration::shouldStopTrackingWhenLeavingPerimeter);


        String appName = getPackageName();
        Logger.debug("TrackingService " + appName);
        // The package prefix keeps these broadcast actions distinct for each app that embeds the
        // module.
        dataChangeIntent = new Intent(appName + INTENT_TRACKING_DATA_CHANGE);
        stateChangeIntent = new Intent(appName + INTENT_TRACKING_STATUS_CHANGE);

        // The battery receiver gets the current battery state right after registration, because
        // ACTION_BATTERY_CHANGED is a sticky broadcast.
        if (batteryChangeReceiver == null) {
            batteryChangeReceiver = new BatteryChangeReceiver();
            registerReceiver(batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        if (lowEnergyReceiver == null) {
            lowEnergyReceiver = new LowEnergyReceiver();
            registerReceiver(lowEnergyReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        }

        // The Skimeter service is started with this service and stopped in onDestroy.
        SkimeterService.Companion.startService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("onStartCommand()");
        super.onStartCommand(intent, flags, startId);
        // A START_STICKY restart can deliver a null intent, in which case the extras from the
        // previous start are kept.
        if (intent != null) {
            // Getting Intents from Intent extras
            activityToOpenIntent = intent.getParcelableExtra(ACTIVITY_TO_OPEN_EXTRA);
            // Unchecked cast: the extra must hold a Worker subclass, or enqueuing in
            // recordTracking will fail.
            syncWorkerClass = (Class<Worker>) intent.getSerializableExtra(SYNC_WORKER_EXTRA);
        }
        // With no session running or paused, counters are cleared, then reloaded from today's
        // statistic for the current user, so a start command continues from the day's saved
        // totals rather than the in-memory values.
        // duration is overwritten only when such a statistic exists.
        boolean noSession = startDate == 0;
        if (noSession) {
            reset();
        }
        // The user is looked up only when no session exists, so a start command during a session
        // leaves the counters as they are.
        User u = noSession ? UserHelper.getCurrentUser(this) : null;
        if (u != null) {
            DateTime dt = new DateTime();
            // Looks up the statistic for the current user and today's day, month and year, the
            // same key saveStatistics writes under.
            Statistic statistic = TrackingDBHelper.getInstance(this).searchStatisticWithIdUserAndDate(u.getId(), dt.getDayOfMonth(), dt.getMonthOfYear(), dt.getYear());
            if (statistic != null) {
                heightDifference = statistic.getDenivele();
                distance = statistic.getDistance();
                maxSpeed = statistic.getMaxSpeed();
                nbDown = statistic.getNbDown();
                maxAltitude = statistic.getMaxAltitude();
                heightDifference = statistic.getDenivele();
                // The statistic keeps seconds; the counter works in milliseconds.
                duration = statistic.getDuration() * 1000L;
                resendInfo();
            }
        }

        // Does nothing if a session is already in progress.
        restartTracking();

        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private Notification createNotificationForTrackingService() {
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.sp_trackingcore_notification);
        // The chronometer counts up from the moment the notification is built, so after a pause
        // and restart it starts again from zero.
        notificationLayout.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime(), null, true);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "FOREGROUND_CHANNEL_ID");
        builder.setContentTitle(getString(R.string.sp_trackingcore_in_progress))
                .setSmallIcon(R.drawable.sp_trackingcore_notification_tracking)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayout);

        // Without an activity Intent, tapping the notification does nothing; FLAG_IMMUTABLE is
        // added from API 23 on.
        if (activityToOpenIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent pi = PendingIntent.getActivity(this, 0, activityToOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pi);
            } else {
                PendingIntent pi = PendingIntent.getActivity(this, 0, activityToOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pi);
            }
        }

        return builder.build();
    }

    /**
     * Lets bound clients in the same process call the service directly.
     */
    public class LocalBinder extends Binder {
        public TrackingService getInstance() {
            return TrackingService.this;
        }
    }

    /**
     * Method called each time a new GPS ping is received
     *
     * @param location Location object representing the received ping
     */
    public void onLocationChanged(final Location location) {
        // Return of the location doesn't have accuracy or if it has a too large one
        if (!location.hasAccuracy() || location.getAccuracy() >= DISTANCE_MAX_ACCURACY) {
            return;
        }

        // We reject value with an altitude below 0 in PROD environments
        if (location.getAltitude() <= MIN_ALTITUDE && !ClientConfig.getInstance().isBeta()) {
            return;
        }

        // We reject values that exceed speed or altitude max
        if (location.getAltitude() >= MAX_ALTITUDE || location.getSpeed() >= MAX_SPEED) {
            return;
        }

        Logger.debug("New location: " + location.getLatitude() + "/" + location.getLongitude() + ", alt:" + location.getAltitude() + ", time: " + location.getTime());

        // Fixes that pass the filters are ignored until startTracking has created a Tracking.
        if (tracking == null) {
            return;
        }

        // For a single-resort client the station comes from the configured resort id; otherwise it
        // is found from the fix position, and later fixes retry until one is found.
        if (station == null) {
            if (!ClientConfig.getInstance().isNotResort()) {
                station = TrackingDBHelper.getInstance(this).getStationWithId(ClientConfig.getInstance().skiPlusResortId);
                if (station != null) {
                    tracking.setIdStation(station.getId());
                }
            } else {
                station = StationHelper.getCurrentStation(this, location.getLatitude(), location.getLongitude());
                if (station != null) {
                    tracking.setIdStation(station.getId());
                }
            }
        }

        // Leaving the station shape stops the service; onDestroy then ends the tracking and
        // records it.
        if (ClientConfig.getInstance().isNotResort() && shouldStopTrackingWhenLeavingPerimeter && station != null && !station.isLocationInShape(location.getLatitude(), location.getLongitude())) {
            Logger.info("User out of the station");
            stopSelf();
            return;
        }

        // Vertical accuracy is available from API 26 on; on older devices the reported altitude is
        // always used.
        double locationAlt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy() && location.getVerticalAccuracyMeters() > ALTITUDE_MAX_ACCURACY) {
            locationAlt = 0;
        } else {
            locationAlt = location.getAltitude();
        }

        // The first fix of a session only sets the starting point: it adds no distance, duration
        // or altitude state.
        if (lastLocation != null) {
            if (locationAlt > 0) {
                if (goDown) {
                    // Descent is taken in steps: prevAlt moves down only once a step larger than
                    // MIN_HEIGHT_DIFFERENCE has been added.
                    if (prevAlt > locationAlt && prevAlt - locationAlt > MIN_HEIGHT_DIFFERENCE) {
                        heightDifference += (prevAlt - locationAlt);
                        prevAlt = locationAlt;
                    }
                    // A rise of more than MIN_METER_FOR_DOWN above the lowest point ends the run
                    // down and starts a new climb from this altitude.
                    if (minAlt < locationAlt) {
                        // TODO OPTIMIZE / Filter points when moving into a lift
                        if (locationAlt - minAlt > MIN_METER_FOR_DOWN) {
                            maxAlt = locationAlt;
                            prevAlt = locationAlt;
                            goDown = false;
                        }
                    } else {
                        minAlt = locationAlt;
                    }
                } else {
                    // prevAlt follows the climb upward before the speed check, so a fast rising
                    // fix still raises the reference even though it is dropped.
                    if (locationAlt > prevAlt) {
                        prevAlt = locationAlt;
                        // This early return also skips distance, duration, the track point and
                        // lastLocation, so the next fix is measured from the last fix kept.
                        if (location.getSpeed() > MAX_UP_SPEED) {
                            return;
                        }
                    }
                    // The first drop of more than MIN_METER_FOR_DOWN below the climb's top counts
                    // one run down and adds the drop from prevAlt, for example 2000 to 1930 adds
                    // 70 m.
                    if (maxAlt > locationAlt) {
                        if (maxAlt - locationAlt > MIN_METER_FOR_DOWN) {
                            nbDown++;
                            minAlt = locationAlt;
                            heightDifference += (prevAlt - locationAlt);
                            prevAlt = locationAlt;
                            goDown = true;
                        }
                    } else {
                        maxAlt = locationAlt;
                    }
                }
            }

            Logger.debug("Current location time: " + location.getTime());
            Logger.debug("Last location time: " + lastLocation.getTime());
            // Uses the fix timestamps, not the wall clock, so batched fixes add only the real time
            // between them.
            long deltaTime = location.getTime() - lastLocation.getTime();
            Logger.debug("Diff: " + deltaTime);
            duration += deltaTime;
        }
        // Location.distanceBetween writes the distance in metres between the two points into
        // results[0].
        if (lastLocation != null) {
            double lat1 = lastLocation.getLatitude();
            double long1 = lastLocation.getLongitude();
            double lat2 = location.getLatitude();
            double long2 = location.getLongitude();
            float[] results = new float[1];
            Location.distanceBetween(lat1, long1, lat2, long2, results);
            distance += results[0];
        }
        // An altitude forced to 0 by poor vertical accuracy can never raise the maximum.
        if (locationAlt > maxAltitude) {
            maxAltitude = locationAlt;
        }
        if (location.getSpeed() > maxSpeed) {
            maxSpeed = location.getSpeed();
        }

        // Every later delta, distance and time, is measured from this fix.
        lastLocation = location;
        // The track stores the possibly zeroed altitude and the time in whole seconds.
        TrackingPosition pos = new TrackingPosition(location.getLatitude(), location.getLongitude(), locationAlt, location.getSpeed(), location.getTime() / 1000);
        tracking.getTrack().add(pos);
        Logger.debug("elevation gain: " + heightDifference + "m");

        sendGPSIntent(distance, locationAlt, location.getSpeed(), nbDown, heightDifference, maxSpeed, maxAltitude);
        try {
            // Within ten minutes of the last full recording only the statistics are saved;
            // otherwise the tracking file is written too and the sync work is enqueued.
            if ((System.currentTimeMillis() - lastRecordDate) < MIN_TIME_BW_RECORDING) {
                recordTracking(true);
            } else {
                lastRecordDate = System.currentTimeMillis();
                recordTracking(false);
            }
        } catch (Throwable t) {
            Logger.error("", t);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Ending the tracking first saves and resets the session, then the receivers and the Skimeter
     * service are released.
     */
    @Override
    public void onDestroy() {
        stopTracking();
        stopForeground(true);
        dataChangeIntent = null;
        stateChangeIntent = null;
        if (batteryChangeReceiver != null) {
            unregisterReceiver(batteryChangeReceiver);
            batteryChangeReceiver = null;
        }
        if (lowEnergyReceiver != null) {
            unregisterReceiver(lowEnergyReceiver);
            lowEnergyReceiver = null;
        }
        SkimeterService.Companion.stopService(this);
        super.onDestroy();
    }

    /**
     * Removing the app's task stops the service, which goes through onDestroy and records the
     * session.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }


    /**
     * Builds a new Intent for each alert.
     */
    private void sendAlertIntent(String title, String description, int type) {
        Logger.debug("sendAlertIntent()");
        Intent intent = new Intent(getPackageName() + UPDATE_ALERT_INTENT);
        intent.putExtra(UPDATE_ALERT_TITLE_EXTRA, title);
        intent.putExtra(UPDATE_ALERT_DESCRIPTION_EXTRA, description);
        intent.putExtra(UPDATE_ALERT_TYPE_EXTRA, type);
        sendBroadcast(intent);
    }

    /**
     * Reuses the same Intent object, so each call overwrites the extras of the previous one.
     */
    private void sendGPSIntent(float distance, double altitude, float speed, int nbDown, double heightDifference, float maxSpeed, double maxAltitude) {
        Logger.debug("sendGPSIntent()");
        if (dataChangeIntent != null) {
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_DISTANCE_EXTRA, distance);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_HEIGHT_DIFFERENCE_EXTRA, heightDifference);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_ALTITUDE_EXTRA, altitude);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_SPEED_EXTRA, speed);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_MAX_SPEED_EXTRA, maxSpeed);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_DOWN_EXTRA, nbDown);
            dataChangeIntent.putExtra(INTENT_TRACKING_DATA_MAX_ALTITUDE_EXTRA, maxAltitude);
            sendBroadcast(dataChangeIntent);
        }
    }

    /**
     * Starts a new session: the Tracking and startDate are replaced, while the counters are not
     * touched, so totals carry over from earlier sessions until reset.
     */
    private void startTracking() {
        Logger.debug("startTracking()");

        startDate = System.currentTimeMillis();
        lastRecordDate = 0L;

        lastLocation = null;

        tracking = new Tracking();
        Station stationByDefault = StationHelper.getDefaultStation(this);
        // 0 is stored when no default station exists; the fix handler may replace it later.
        tracking.setIdStation((stationByDefault != null) ? stationByDefault.getId() : 0);

        tracking.setTimestamp(startDate / 1000);
        setState(true);


        // Location callbacks arrive on the looper of the calling thread.
        locationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.myLooper());
        if (lastLocation != null) {
            sendGPSIntent(distance, lastLocation.getAltitude(), lastLocation.getSpeed(), nbDown, heightDifference, maxSpeed, maxAltitude);

            TrackingPosition pos = new TrackingPosition(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), lastLocation.getSpeed(), startDate / 1000);
            tracking.getTrack().add(pos);
        } else {
            sendGPSIntent(distance, 0, 0, nbDown, heightDifference, maxSpeed, maxAltitude);
        }
    }

    /**
     * Pause a running tracking
     */
    public void pauseTracking() {
        // Updates stop and the foreground state is dropped, but the counters and the Tracking are
        // kept so a restart continues the same totals.
        setState(false);

        // Adds the running time since startDate; for example, 25 minutes gives 1,500,000 ms.
        elapsedTimeToday = elapsedTimeToday + (System.currentTimeMillis() - startDate);

        locationClient.removeLocationUpdates(locationCallback);
        notification = null;
        stopForeground(true);
    }

    /**
     * End a running or paused tracking
     * @return true if a tracking is stopped
     */
    public boolean endTracking() {
        return stopTracking();
    }

    /**
     * Start a tracking
     */
    public void restartTracking() {
        // inProgress guards against a second start; it can also be false after location was lost,
        // in which case startTracking runs again and replaces the Tracking and startDate.
        if (!inProgress) {
            notification = createNotificationForTrackingService();
            startForeground(ID_NOTIFICATION, notification);

            startTracking();
        }
    }


    /**
     * True after at least one pause since the last reset.
     */
    public boolean trackerAlreadyStartedToday() {
        return elapsedTimeToday > 0;
    }

    /**
     * Ends the session: it pauses if running, records once and resets; it returns false without
     * writing anything when no data was collected.
     */
    protected boolean stopTracking() {
        if (inProgress) {
            pauseTracking();
        }
        setState(false);

        locationClient.removeLocationUpdates(locationCallback);

        // No distance, descent, runs, speed, altitude or fix since the last reset means there is
        // nothing to save.
        if ((heightDifference == 0 && distance == 0 && lastLocation == null && maxSpeed == 0 && nbDown == 0 && maxAltitude == 0)) {
            reset();
            return false;
        }

        try {
            recordTracking(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        reset();
        return true;
    }

    /**
     * Clears every counter and the direction state, then broadcasts the zeroed totals.
     */
    private void reset() {
        heightDifference = 0;
        distance = 0;
        lastLocation = null;
        maxSpeed = 0;
        nbDown = 0;
        maxAltitude = 0;
        duration = 0;
        elapsedTimeToday = 0;
        startDate = 0;
        goDown = false;
        // minAlt starts at the largest double and maxAlt at the smallest positive double, so the
        // first real altitude replaces either one.
        minAlt = Double.MAX_VALUE;
        maxAlt = Double.MIN_VALUE;
        prevAlt = 0;
        resendInfo();
    }

    /**
     * Record current tracking
     * Writes tracking file and saves statistics
     * @param statsOnlyUpdate if true only the statistics are saved
     * @throws Exception if an error occurs while writing the tracking file
     */
    private void recordTracking(boolean statsOnlyUpdate) throws Exception {
        Logger.debug("recordTracking()");

        // Same empty-session check as stopTracking, so nothing is written for an empty session.
        if ((heightDifference == 0 && distance == 0 && lastLocation == null && maxSpeed == 0 && nbDown == 0 && maxAltitude == 0))
            return;
        saveStatistics();

        if (statsOnlyUpdate)
            return;

        // Writes the tracking file, then schedules the Worker class received in onStartCommand, if
        // any.
        TrackingFileHelper.writeTrackingFile(this, tracking);
        if (syncWorkerClass != null) {
            OneTimeWorkRequest statsWorkRequest = OneTimeWorkRequest.from(syncWorkerClass);

            WorkManager
                    .getInstance(this)
                    .beginUniqueWork(SYNC_WORK_TAG, ExistingWorkPolicy.KEEP, statsWorkRequest)
                    .enqueue();
        }
    }

    /**
     * Save statistics in the database
     */
    public void saveStatistics() {
        Logger.debug("saveStatistics()");
        User u = UserHelper.getCurrentUser(this);
        if (u != null) {
            DateTime dt = new DateTime();

            Logger.debug("User :" + u.getFirstname() + " " + u.getLastname());
            Logger.debug("Statistics :" + u.getStatistics().toString());
            Logger.debug("duration: " + duration);
            // One statistic exists for each user and day: it is created on the first save of the
            // day and overwritten with the current totals afterwards.
            Statistic statistic = TrackingDBHelper.getInstance(this).searchStatisticWithIdUserAndDate(u.getId(), dt.getDayOfMonth(), dt.getMonthOfYear(), dt.getYear());
            if (statistic == null) {
                // Create our Statistic object
                Logger.debug("Create a new statistic for date:" + dt.getDayOfMonth() + "/" + dt.getMonthOfYear() + "/" + dt.getYear());
                statistic = new Statistic();
                statistic.setUser(u);
                statistic.setYear(dt.getYear());
                statistic.setMonth(dt.getMonthOfYear());
                statistic.setDay(dt.getDayOfMonth());
                statistic.setDenivele(heightDifference);
                statistic.setDistance(distance);
                statistic.setMaxAltitude(maxAltitude);
                statistic.setSent(false);
                statistic.setMaxSpeed(maxSpeed);
                statistic.setNbDown(nbDown);
                statistic.setDuration((int) (duration / 1000));
                // Points are the descended metres divided by 100 and truncated, for example 1,250
                // m gives 12.
                statistic.setPointsDenivele((int) (heightDifference / 100));
                if (station != null) {
                    statistic.setStation(station);
                } else {
                    // set the default station if no current station is known
                    statistic.setStation(StationHelper.getDefaultStation(this));
                }
                u.getStatistics().add(statistic);
            } else {
                // Update
                statistic.setSent(false);
                statistic.setDenivele(heightDifference);
                statistic.setDistance(distance);
                statistic.setPointsDenivele((int) heightDifference / 100);
                statistic.setMaxAltitude(maxAltitude);
                statistic.setMaxSpeed(maxSpeed);
                statistic.setNbDown(nbDown);
                statistic.setDuration((int) (duration / 1000));
                // The stored station is replaced only when a station is known and the stored one
                // is missing or has id 131.
                if (station != null && (statistic.getStation() == null || statistic.getStation().getId() == 131)) {
                    statistic.setStation(station);
                }
                TrackingDBHelper.getInstance(this).updateStatistic(statistic);
            }
            // The file entry is keyed by the session's start in seconds, so repeated saves within
            // one session update one entry instead of adding new ones.
            TrackingFile file = new TrackingFile();
            file.setDate(startDate / 1000);
            file.setSent(false);
            file.setAnalyzed(false);
            file.setStatistic(statistic);

            // Reloaded after saving so that the file list comes from the stored statistic,
            // including one just created.
            Statistic stats = TrackingDBHelper.getInstance(this).searchStatisticWithIdUserAndDate(u.getId(), dt.getDayOfMonth(), dt.getMonthOfYear(), dt.getYear());
            if (stats != null) {
                boolean found = false;
                for (TrackingFile f : stats.getTrackings()) {
                    if (file.getDate() == f.getDate()) {
                        try {
                            stats.getTrackings().update(file);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        found = true;
                    }
                }
                if (!found) {
                    stats.getTrackings().add(file);
                }
                // Saves the statistic with its updated file list.
                TrackingDBHelper.getInstance(this).updateStatistic(stats);
            }
        }
    }

    /**
     * Send alert notification if battery is at or below 10% and save stats and tracking file
     */
    private void receiveBatteryAlert() {
        // Runs on every battery broadcast at or below the threshold, each time writing a full
        // recording and sending a battery alert.
        Logger.debug("receiveBatteryAlert()");
        try {
            recordTracking(false);
            sendAlertIntent(getString(R.string.sp_trackingcore_error_notification_title), getString(R.string.sp_trackingcore_error_notification_message), UPDATE_ALERT_TYPE_EXTRA_BATTERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts only when the value actually changes and the state Intent exists.
     */
    private void setState(boolean b) {
        if (inProgress != b) {
            inProgress = b;
            if (stateChangeIntent != null) {
                stateChangeIntent.putExtra(INTENT_TRACKING_STATUS_RUNNING_EXTRA, b);
                sendBroadcast(stateChangeIntent);
            }
        }
    }

    public class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level defaults to -1, which is also at or below the threshold.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            if (level <= BATTERY_ALERT_PERCENTAGE) {
                receiveBatteryAlert();
            }
        }

    }

    public class LowEnergyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when power saving has just been turned on and a session is running.
            PowerManager pw = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pw != null && pw.isPowerSaveMode()) {
                if (isTrackingInProgress()) {
                    // The pause stops updates and adds the elapsed time; endTracking then finds
                    // the session paused, records it and resets.
                    pauseTracking();
                    endTracking();

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "FOREGROUND_CHANNEL_ID");
                    builder.setContentTitle(getString(R.string.sp_trackingcore_low_energy_notification_title))
                            .setContentText(getString(R.string.sp_trackingcore_low_energy_notification_message))
                            .setSmallIcon(R.drawable.sp_trackingcore_notification_tracking)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.sp_trackingcore_low_energy_notification_message)))
                            .build();

                    if (activityToOpenIntent != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent pi = PendingIntent.getActivity(TrackingService.this, 0, activityToOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pi);
                        } else {
                            PendingIntent pi = PendingIntent.getActivity(TrackingService.this, 0, activityToOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pi);
                        }
                    }

                    Notification notif = builder.build();
                    NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.notify(android.R.attr.id, notif);
                    }
                }
            }
        }
    }

    /**
     * Fixes in a batch are handled in the order the provider delivers them.
     */
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                TrackingService.this.onLocationChanged(location);
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // When location is available again, the running flag comes back only if a session is
            // running, which notification shows.
            if (locationAvailability.isLocationAvailable()) {
                // A running session keeps its foreground notification until paused.
                if (notification != null) {
                    setState(true);
                }
                Logger.debug("onConnected()");
            } else {
                // Losing location clears the running flag without pausing, so location updates
                // stay requested and fixes are still handled when they arrive.
                setState(false);
                Logger.debug("onConnectionFailed");
            }
        }
    };

}
