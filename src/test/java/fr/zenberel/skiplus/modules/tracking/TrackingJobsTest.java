/*
 * Drives the Ski+ tracking flow end to end under Robolectric. It covers the tracking screen, the
 * foreground service fed with simulated GPS fixes, the day saved in the local database, the
 * WorkManager sync that awards badges and uploads to the stub server, and the floating timer on
 * other screens. Each test starts from a fresh device, signs in and grants the permissions. It
 * then plays the system's part by running the service the app asked for. The teardown waits for
 * any queued sync so that it does not spill into the next test, and TrackingRulesTest reuses the
 * static helpers startService and today.
 */
package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.allowTracking;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.app;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.idleFor;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.openTracking;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.runRequestedService;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.serviceStopAsked;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.signIn;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.skiDown;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.joda.time.DateTime;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.skiplus.SkiPlusSDK;
import fr.zenberel.skiplus.modules.core.SkiPlusManager;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Tracking;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;

@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    @Before
    public void setUp() throws Exception {
        // Resets the application, WorkManager's default instance and the tracking, floating-timer
        // and SDK singletons, so no state from an earlier test survives.
        TrackingTestSupport.freshDevice();
    }

    @After
    public void tearDown() throws Exception {
        // settleSync polls the unique sync work for up to 20 s, idling the main looper between
        // polls, and returns once every work info is finished.
        TrackingTestSupport.settleSync();
    }

    /**
     * Reads a label by view id; the cast fails if the id names a view that is not a TextView.
     */
    private static String text(NewTrackingActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void job1_theTrackingScreenStartsTheDayShowsItsValuesInTheResortsUnitsAndEndsIt() throws Exception {
        signIn();
        allowTracking();
        // The screen asks for the service off the main thread; runRequestedService waits for that
        // request and creates the service, so tracking is only in progress after it.
        NewTrackingActivity_ screen = openTracking();
        runRequestedService();

        assertTrue(TrackingService.isTrackingInProgress());
        assertEquals("Pause", text(screen, R.id.startButton));
        // the theme's blue does not cover the buttons' white shape (their text is dark blue)
        assertNull(screen.findViewById(R.id.startButton).getBackgroundTintList());
        assertNull(screen.findViewById(R.id.endButton).getBackgroundTintList());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recImage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maxSpeedCell).getVisibility());
        Thread.sleep(50); // the timer counts on the wall clock (Joda's DateTime), which the looper's does not move
        // idleFor moves the looper's clock by one second so that the timer's scheduled refresh
        // runs and shows a non-zero time.
        idleFor(1000);
        assertNotEquals("00:00:00.00", text(screen, R.id.timer));

        // 3000 m down to 2600 m at 12 m/s (the first fix is the reference): one run, 300 m (984 ft) of drop,
        // 1.1 km; the resort shows imperial units
        skiDown(5);
        // Worked values: 300 m × 3.2808 = 984 ft; the last fix at 2600 m gives 8530 ft and the
        // highest at 3000 m gives 9843 ft; 12 m/s = 43.2 km/h ≈ 26.8 mph, shown as 27; four gaps
        // of 0.0025° of latitude (≈ 278 m each, ≈ 1110 m) ≈ 0.69 mi, shown as "0,7" with a comma
        // separator.
        assertEquals("(ft)", text(screen, R.id.deniveleUnitTextView));
        assertEquals("984", text(screen, R.id.deniveleTextView));
        assertEquals("1", text(screen, R.id.nbDownTextView));
        assertEquals("8530", text(screen, R.id.altitudeTextView));
        assertEquals("9843", text(screen, R.id.maxAltitudeTextView));
        assertEquals("27", text(screen, R.id.maxSpeedTextView));
        assertEquals("0,7", text(screen, R.id.distanceTextView));

        // pause, resume, pause, then end (the buttons slide apart on a pause)
        tap(screen.findViewById(R.id.startButton));
        // Each 600 ms idle leaves time for the buttons' slide, so the next tap, aimed at the
        // middle of the view, lands where the button now lies.
        assertFalse(TrackingService.isTrackingInProgress());
        idleFor(600);
        tap(screen.findViewById(R.id.startButton));
        assertTrue(TrackingService.isTrackingInProgress());
        assertEquals("Pause", text(screen, R.id.startButton));
        idleFor(600);
        tap(screen.findViewById(R.id.startButton));
        idleFor(600);
        tap(screen.findViewById(R.id.endButton));
        // serviceStopAsked drains the stopped-service queue and looks for TrackingService_ among
        // the stop requests.
        assertTrue(serviceStopAsked());
        // The screen may finish later than the stop request, so the looper is advanced in 100 ms
        // steps, up to 3 s, before the assertion.
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) idleFor(100);
        assertTrue(screen.isFinishing());
    }

    /** Starts the service as the Ski+ web bridge does: the screen to open and the sync worker as extras. */
    static TrackingService_ startService() {
        // The screen to open travels as an Intent extra and the worker as a Class extra; under
        // Robolectric, startService only records the request, which runRequestedService then
        // creates and starts.
        Intent intent = new Intent(app, TrackingService_.class);
        intent.putExtra(TrackingService.ACTIVITY_TO_OPEN_EXTRA, new Intent(app, NewTrackingActivity_.class));
        intent.putExtra(TrackingService.SYNC_WORKER_EXTRA, TrackingSyncWorker.class);
        app.startService(intent);
        return runRequestedService();
    }

    static Statistic today() {
        DateTime now = new DateTime();
        // Looks up the statistic of user 501 for the current calendar day. TrackingRulesTest
        // relies on it being null when no day was saved.
        return TrackingDBHelper.getInstance(app).searchStatisticWithIdUserAndDate(501, now.getDayOfMonth(), now.getMonthOfYear(), now.getYear());
    }

    @Test
    public void job2_theServiceRecordsTheFixesInTheForegroundSavesTheDayAndItsSessionAndQueuesTheSync() throws Exception {
        signIn();
        allowTracking();
        // Collects every data-change broadcast. Its action is the package name followed by the
        // service's constant, and the receiver is registered as not exported.
        List<Intent> data = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                data.add(intent);
            }
        }, new IntentFilter(app.getPackageName() + TrackingService.INTENT_TRACKING_DATA_CHANGE), Context.RECEIVER_NOT_EXPORTED);
        TrackingService_ service = startService();

        // The shadow keeps the last notification passed to startForeground, so the assertions
        // prove the service runs in the foreground with a tap target.
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("FOREGROUND_CHANNEL_ID", ongoing.getChannelId());
        assertEquals("Ski day tracking in progress", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(ongoing.contentIntent);
        // runRequestedService drained the started-service queue before creating the service, so
        // the next request is the second service that the tracking service itself asks for.
        assertEquals("fr.zenberel.skiplus.modules.rossignol.core.SkimeterService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        skiDown(5);
        // Only the last broadcast is checked, since it carries the totals after the fifth fix.
        Intent last = data.get(data.size() - 1);
        assertEquals(1, last.getIntExtra(TrackingService.INTENT_TRACKING_DATA_DOWN_EXTRA, 0));
        assertEquals(300, last.getDoubleExtra(TrackingService.INTENT_TRACKING_DATA_HEIGHT_DIFFERENCE_EXTRA, 0), 0.1);
        Statistic day = today();
        assertEquals(300, day.getDenivele(), 0.1);
        assertEquals(1, day.getNbDown());
        // Distance: four gaps of 0.0025° of latitude, about 278 m each, give about 1110 m, within
        // 10 m.
        assertEquals(1110, day.getDistance(), 10);
        assertEquals(184, day.getStation().getId());
        assertEquals(1, day.getTrackings().size());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(TrackingService.SYNC_WORK_TAG).get().isEmpty());

        // Session files are read back by the start date in seconds (milliseconds / 1000).
        long session = service.getStartDate() / 1000;
        assertTrue(service.endTracking());
        assertFalse(TrackingService.isTrackingInProgress());
        // All five fixes are in the session's file, and the resort's id is stored with them.
        assertEquals(5, TrackingFileHelper.readTrackingFile(app, session).getTrack().size());
        assertEquals(184, TrackingFileHelper.readTrackingFile(app, session).getIdStation());
    }

    @Test
    public void job3_theSyncAwardsTheBadgeOfTheDayNotifiesItAndUploadsTheDayItsSessionAndTheBadge() throws Exception {
        signIn();
        allowTracking();
        // A one-element array lets the anonymous receiver set a flag that the test can read.
        boolean[] unlocked = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unlocked[0] = true;
            }
        }, new IntentFilter(app.getPackageName() + TrackingSyncWorker.BADGE_UNLOCKED_INTENT), Context.RECEIVER_NOT_EXPORTED);
        TrackingService_ service = startService();
        // the first fix queues the sync (nothing to win yet); on a device it ends before the next fixes come
        skiDown(0, 1);
        // Waiting here reproduces that order, so the first sync cannot overlap the one that the
        // end queues.
        TrackingTestSupport.settleSync();
        // 1100 m down in one day: the "1000 m down" badge of the "Vertical" challenge, evaluated by the sync that the end queues
        skiDown(1, 13);
        // The 13 fixes go from 3000 m to 1800 m; as in the first job, the first 100 m step counts
        // no drop, which gives the 1100 m asserted below.
        long session = service.getStartDate() / 1000;
        service.endTracking();
        TrackingTestSupport.settleSync();
        // The badge broadcast comes from the sync, so waitFor keeps idling the looper until the
        // flag is set, for up to 15 s.
        waitFor(() -> unlocked[0]);
        TrackingDBHelper db = TrackingDBHelper.getInstance(app);
        // The sent flags on the badge and on the day show that the upload happened; the points and
        // the notification come from the badge with id 3.
        assertTrue(db.searchBadgeWithId(3).isSent());
        assertTrue(today().isSent());
        assertEquals(80, today().getPointsBadges());
        Notification badge = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Vertical: new badge", badge.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(badge.extras.getString(Notification.EXTRA_TEXT).matches("You won the badge 1000 m down: 100% of the challenge Vertical\\."));
        double drop = today().getDenivele();
        assertEquals(1100, drop, 0.1);

        // the server answers them back on the next sync of another device
        TrackingTestSupport.freshDeviceKeepingServer();
        signIn();
        assertTrue(TrackingDBHelper.getInstance(app).searchBadgeWithId(3).isObtained());
        assertEquals(drop, today().getDenivele(), 0.1);
        Tracking[] kept = new Tracking[1];
        // The REST call runs through inBackground, off the main thread; the first device's session
        // key fetches the uploaded 13-fix track.
        SkiPlusTestSupport.inBackground(() -> kept[0] = new TrackingRestService(app).getTracking(501, session));
        assertEquals(13, kept[0].getTrack().size());
    }

    @Test
    public void job4_theFloatingTimerShowsOnTheCurrentScreenWhileTrackingRunsAndOpensTheTrackingScreen() throws Exception {
        signIn();
        allowTracking();
        MainActivity_ home = AppDriver.start();
        SkiPlusManager.initModuleMode(home);
        View timer = home.findViewById(R.id.floating_view);
        // The floating view is already in the layout but stays gone until tracking starts.
        assertEquals(View.GONE, timer.getVisibility());

        TrackingService_ service = startService();
        idleFor(100);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Right after the start, the hours:minutes label reads 0:00.
        assertEquals("0:00", ((TextView) home.findViewById(R.id.hours_minutes)).getText().toString());
        tap(timer);
        // The shadow records the intent the tap starts instead of launching the tracking screen.
        assertEquals(NewTrackingActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a second screen gets the timer (the current screen's), and its end is no crash
        ActivityController<MainActivity_> second = Robolectric.buildActivity(MainActivity_.class).setup();
        SkiPlusManager.initModuleMode(second.get());
        View secondTimer = second.get().findViewById(R.id.floating_view);
        assertEquals(View.VISIBLE, secondTimer.getVisibility());
        service.endTracking();
        // idle lets the end of tracking reach the second screen's timer and hide it.
        idle();
        assertEquals(View.GONE, secondTimer.getVisibility());
        // Destroying the second screen after the end is the no-crash case.
        second.pause().stop().destroy();
    }

    @Test
    public void job5_theSdkModeOfAHostAppPutsTheTimerOnEachScreenButTheTrackingScreen() throws Exception {
        signIn();
        allowTracking();
        // SDK mode is set on the application before any screen opens, so each activity created
        // afterwards gets the timer.
        SkiPlusSDK.getInstance().initSDKMode(app);
        MainActivity_ home = AppDriver.start();
        assertNotNull(home.findViewById(R.id.floating_view));
        NewTrackingActivity_ tracking = openTracking();
        runRequestedService();
        // The tracking screen gets no floating view, while the home screen's timer shows the
        // running session.
        assertNull(tracking.findViewById(R.id.floating_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.floating_view).getVisibility());
    }
}
