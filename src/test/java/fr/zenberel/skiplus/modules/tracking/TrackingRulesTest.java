/*
 * Checks the tracking rules one by one. It covers when the screen refuses to start (power saving,
 * battery optimisation, location permission, GPS off) and how the running service reacts to a low
 * battery, power saving and a session without moves. It also covers which GPS fixes the service
 * drops and how it counts runs, a repeated start command, badge order in the sync worker, and the
 * floating timer of a screen shown again. Every test starts signed in with tracking allowed and
 * then flips the shadowed PowerManager, LocationManager or permissions to reach its case. Services
 * are created by the test as the system would, through runRequestedService, and some start with no
 * extras.
 */
package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.allowTracking;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.app;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.fix;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.gps;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.idle;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.idleFor;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.runRequestedService;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.signIn;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.skiDown;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.tap;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.skiplus.modules.core.SkiPlusManager;
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest {

    @Before
    public void setUp() throws Exception {
        // The set-up leaves the device fit to track; tests that need a refusal turn one condition
        // off themselves.
        TrackingTestSupport.freshDevice();
        signIn();
        allowTracking();
    }

    @After
    public void tearDown() throws Exception {
        TrackingTestSupport.settleSync();
    }

    private static ActivityController<NewTrackingActivity_> screen() {
        // Builds the screen from its generated intent; setup runs create, start and resume, so the
        // start checks run at once.
        return Robolectric.buildActivity(NewTrackingActivity_.class, NewTrackingActivity_.intent(app).get()).setup();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void tapDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** True when the app asked to start the tracking service since the last call. */
    private static boolean trackingAsked() {
        // Idles first so that a request posted to the main looper gets queued. The loop drains the
        // whole started-service queue, so other services started meanwhile are consumed too.
        idle();
        boolean asked = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            asked |= TrackingService_.class.getName().equals(next.getComponent().getClassName());
        }
        return asked;
    }

    /** The service started with no sync worker, as after the system restarts it: the tests run the sync themselves. */
    private static TrackingService_ startServiceAlone() {
        app.startService(new Intent(app, TrackingService_.class));
        // runRequestedService still waits for the request and delivers start command id 1.
        return runRequestedService();
    }

    @Test
    public void theScreenStartsNoTrackingInPowerSavingOrBatteryOptimisationAsksTheLocationAndTheGps() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Power saving is checked first, then battery optimisation; each refusal shows its own
        // message and asks for no service.
        shadowOf(power).setIsPowerSaveMode(true);
        screen();
        assertEquals(app.getString(R.string.sp_tracking_power_saving_error), message());
        assertFalse(trackingAsked());
        shadowOf(power).setIsPowerSaveMode(false);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        screen();
        assertEquals(app.getString(R.string.sp_tracking_battery_optimization_error), message());
        assertFalse(trackingAsked());
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        // location not allowed: the screen asks for it; refused, it explains why and closes on OK; granted, it tracks
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location denied, creating the screen requests the permissions instead of tracking.
        NewTrackingActivity_ refused = screen().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(trackingAsked());
        // The denial is delivered by calling the result callback directly with two DENIED codes,
        // one for each requested permission.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.explanation_location_message), message());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(refused.isFinishing());
        NewTrackingActivity_ granted = screen().get();
        asked = shadowOf(granted).getLastRequestedPermission();
        // Permissions are granted before the callback so that the screen's own check passes too;
        // waitFor covers the request made off the main thread.
        allowTracking();
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(TrackingRulesTest::trackingAsked);

        // GPS off: no tracking, the GPS dialog opens the location settings; back with the GPS on, the tracking starts
        gps(false);
        // Keeps the current dialog so that waitFor can tell the GPS dialog from the earlier
        // location dialog, whose message text is the same.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<NewTrackingActivity_> noGps = screen();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertFalse(trackingAsked());
        assertEquals("Start", ((TextView) noGps.get().findViewById(R.id.startButton)).getText().toString());
        assertEquals(app.getString(R.string.explanation_location_message), message());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the location source settings, which the shadow records instead
        // of launching.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(noGps.get()).getNextStartedActivity().getAction());
        gps(true);
        // Pausing and then resuming the screen stands for coming back from the settings; the start
        // check runs again on resume.
        noGps.pause().resume();
        waitFor(TrackingRulesTest::trackingAsked);
    }

    @Test
    public void theScreenShowsTheServicesAlertsAndTheNoMovesEndAndTheServiceStopsInPowerSaving() {
        ActivityController<NewTrackingActivity_> controller = screen();
        NewTrackingActivity_ screen = controller.get();
        TrackingService_ service = runRequestedService();

        // low battery: the service saves and alerts, the screen shows the alert and goes on tracking
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 8));
        idle();
        assertEquals(app.getString(R.string.sp_trackingcore_error_notification_message), message());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TrackingService.isTrackingInProgress());

        // ended without a move: nothing is saved and the screen says so; the system then stops the service
        tap(screen.findViewById(R.id.startButton));
        idleFor(600);
        tap(screen.findViewById(R.id.endButton));
        assertEquals(app.getString(R.string.sp_traking_no_moves), message());
        assertNull(TrackingJobsTest.today());
        assertTrue(TrackingTestSupport.serviceStopAsked());
        // The shadow only records the stop request, so the test destroys the service itself before
        // the next screen starts a new one.
        service.onDestroy();

        // power saving turned on while tracking: the day is saved, the tracking ends with a notification
        ActivityController<NewTrackingActivity_> again = screen();
        service = runRequestedService();
        // Three fixes from 3000 m to 2800 m give 100 m of drop, the first step counting none.
        skiDown(3);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        // Changing the shadow alone sends nothing; the broadcast makes the service check power
        // saving again.
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        assertFalse(TrackingService.isTrackingInProgress());
        assertEquals(100, TrackingJobsTest.today().getDenivele(), 0.1);
        assertEquals("Start", ((TextView) again.get().findViewById(R.id.startButton)).getText().toString());
        Notification ended = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(android.R.attr.id);
        assertEquals(app.getString(R.string.sp_trackingcore_low_energy_notification_title), ended.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theServiceFiltersTheFixesAndCountsARunPast60mOnADayOfSeveralRuns() {
        startServiceAlone();
        // a day of two runs and a lift, 111 m between fixes; the fixes that the service refuses lie far away
        double[][] day = {{2500, 5}, {2450, 10}, {2400, 10}, {2380, 10}, {2370, 10}, {2300, 16}, {2340, 4}, {2400, 4},
                {2500, 4}, {2560, 20}, {2480, 15}, {2420, 14}};
        for (int i = 0; i < day.length; i++) {
            // Kept fixes are 0.001° of latitude apart, about 111.2 m, so their 11 gaps give the 11
            // × 111.2 m asserted below.
            fix(45.0 + 0.001 * i, 6.9, day[i][0], (float) day[i][1]);
            // After the fifth fix, four fixes far from the others are sent. If any were kept, the
            // distance would jump by thousands of kilometres, so the distance assertion proves
            // that all four are refused.
            if (i == 4) {
                fix(39.0, -106.0, 2300, 10f, 30f); // not accurate enough
                fix(39.0, -106.0, 0, 10f); // no altitude
                fix(39.0, -106.0, 4900, 10f); // higher than any resort
                fix(39.0, -106.0, 2300, 42f); // faster than 150 km/h
            }
        }
        Statistic today = TrackingJobsTest.today();
        // 2450 -> 2400 (50 m) is no run yet; 2380 is one (70 m), 2300 adds 80 m; the lift up to 2500 then the
        // fast rise to 2560 (kept out of the track and the maxima), 2420 is the second run (140 m from 2560)
        assertEquals(2, today.getNbDown());
        // 70 + 80 + 140 = 290 m, as traced above.
        assertEquals(290, today.getDenivele(), 0.1);
        // The 2560 m fix at 20 m/s is kept out of the maxima, so the highest kept values are 2500
        // m and 16 m/s.
        assertEquals(2500, today.getMaxAltitude(), 0.1);
        assertEquals(16, today.getMaxSpeed(), 0.01);
        assertEquals(11 * 111.2, today.getDistance(), 10);
        // Each of the 16 fix calls moves the clock by 10 s, so the span from the first fix to the
        // last is 15 × 10 = 150 s.
        assertEquals(150, today.getDuration());
        assertEquals(2, today.getPointsDenivele());

        // the screen shows the drop in feet, as the altitudes (the resort's units are imperial)
        NewTrackingActivity_ screen = screen().get();
        // 290 m × 3.2808 = 951.4, shown as 951 ft; the last kept fix at 2420 m × 3.2808 = 7939.6,
        // shown as 7940 ft.
        assertEquals("951", ((TextView) screen.findViewById(R.id.deniveleTextView)).getText().toString());
        assertEquals("7940", ((TextView) screen.findViewById(R.id.altitudeTextView)).getText().toString());
        assertEquals("(ft)", ((TextView) screen.findViewById(R.id.deniveleUnitTextView)).getText().toString());
    }

    @Test
    public void aStartCommandWhileTheSessionRunsKeepsItsStartAndItsTime() {
        TrackingService_ service = startServiceAlone();
        long start = service.getStartDate();
        // as the system delivers a second start to the running service
        service.onStartCommand(new Intent(app, TrackingService_.class), 0, 2);
        assertEquals(start, service.getStartDate());
        service.pauseTracking();
        // Pausing freezes the elapsed time; with no fix sent, the looper clock hardly moved, so a
        // value under one minute shows that the repeated start added no time.
        assertTrue(service.getElapsedTimeToday() < 60_000);
    }

    @Test
    public void aPositionBadgeWithoutStationIsWonInItsZoneAndTheLaterBadgesAreStillEvaluated() throws Exception {
        TrackingDBHelper db = TrackingDBHelper.getInstance(app);
        // The position criterion holds four numbers. skiDown's first fixes, at 39.600 to 39.610
        // latitude and -106.36 longitude, lie between 39.59/-106.37 and 39.61/-106.35.
        Badge summit = new Badge();
        summit.setId(9);
        summit.setName("Summit");
        summit.setCriteriaType("pos");
        summit.setCriteriaValue("39.59 -106.37 39.61 -106.35");
        // Order -1 puts this badge ahead of badge 3 in evaluation, which the test needs to check
        // that later badges are still reached.
        summit.setOrder(-1);
        db.addBadge(summit);
        TrackingService_ service = startServiceAlone();
        // 1100 m down: the "1000 m down" badge comes after the position badge
        skiDown(13);
        service.endTracking();
        // The worker is built by hand and doWork is called directly through inBackground, with no
        // WorkManager scheduling; it returns before the assertions run.
        SkiPlusTestSupport.inBackground(() -> new TrackingSyncWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork());
        assertTrue(db.searchBadgeWithId(9).isObtained());
        // Badge 3 being obtained shows that evaluation went on past the position badge.
        assertTrue(db.searchBadgeWithId(3).isObtained());
    }

    @Test
    public void theFloatingTimerOfAScreenShownAgainCountsAndHidesWithTheTracking() throws Exception {
        ActivityController<MainActivity_> first = Robolectric.buildActivity(MainActivity_.class).setup();
        // The first screen gets its floating timer through initModuleMode before tracking starts.
        SkiPlusManager.initModuleMode(first.get());
        TrackingService_ service = TrackingJobsTest.startService();
        idleFor(100);
        View timer = first.get().findViewById(R.id.floating_view);
        assertEquals(View.VISIBLE, timer.getVisibility());

        // another screen on top, then back to the first one
        ActivityController<MainActivity_> second = Robolectric.buildActivity(MainActivity_.class).setup();
        SkiPlusManager.initModuleMode(second.get());
        // The first screen goes to the background under the second one. The steps that follow
        // mirror a Back press: the second pauses, the first restarts and resumes, and then the
        // second stops and is destroyed.
        first.pause().stop();
        idleFor(100);
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        TextView seconds = first.get().findViewById(R.id.seconds_millis);
        idleFor(20);
        String shown = seconds.getText().toString();
        // The timer reads the wall clock, so a 50 ms real sleep between two looper runs must
        // change the seconds label if the screen shown again still refreshes it.
        Thread.sleep(50);
        idleFor(20);
        assertNotEquals(shown, seconds.getText().toString());
        service.endTracking();
        idle();
        // The same timer view hides when tracking ends, even after the screen's stop and restart.
        assertEquals(View.GONE, timer.getVisibility());
    }
}
