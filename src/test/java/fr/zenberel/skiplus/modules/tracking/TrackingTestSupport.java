package fr.zenberel.skiplus.modules.tracking;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.skiplus.SkiPlusSDK;
import fr.zenberel.skiplus.modules.core.FloatingTimerDelegate;
import fr.zenberel.skiplus.modules.core.core.SkiPlusLoginManager;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

/**
 * Set-up of the Ski+ tracking tests: a Ski+ user signed in on the stub server, the configured Ski+ source,
 * the device's permissions and GPS, and the system's part (running the service that the app asks for,
 * GPS fixes through Robolectric's location manager).
 */
public final class TrackingTestSupport {

    /** The application of the current test (Robolectric makes one per test). */
    public static Application app;
    private static long fixTime;

    private TrackingTestSupport() {
    }

    /** A fresh device; the Ski+ source comes with the app's start. */
    public static void freshDevice() throws Exception {
        SkiPlusTestSupport.freshDevice();
        app = RuntimeEnvironment.getApplication();
        // WorkManager keeps the first test's application (its files, notifications, broadcasts): each test's starts
        // on demand with its own
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        TrackingService.inProgress = false;
        TrackingService.deleteInstance();
        for (Class<?> singleton : new Class<?>[]{FloatingTimerDelegate.class, SkiPlusSDK.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        fixTime = System.currentTimeMillis();
    }

    /** Lets the queued sync end, so that it does not run into the next test's device. */
    public static void settleSync() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            boolean running = false;
            for (androidx.work.WorkInfo info : androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(TrackingService.SYNC_WORK_TAG).get()) {
                running |= !info.getState().isFinished();
            }
            if (!running) {
                return;
            }
            Thread.sleep(50);
            idle();
        }
    }

    /** Another device (a fresh app folder), the server keeping what it was sent. */
    static void freshDeviceKeepingServer() throws Exception {
        for (Class<?> helper : new Class<?>[]{TrackingDBHelper.class, fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app.deleteDatabase("skiplus_tracking.db");
        app.getSharedPreferences("skiplus_config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Signs jane.doe in on the Ski+ server and keeps her as the current user, then syncs, as the Ski+ sign-in does. */
    public static User signIn() throws Exception {
        Profile profile = new Profile();
        profile.setEmail("jane.doe@mail.example");
        profile.setFirstname("Jane");
        profile.setLastname("Doe");
        profile.setUsername("jdoe");
        profile.setProviderType("IN_APP");
        fr.zenberel.skiplus.modules.core.core.model.User[] signed = new fr.zenberel.skiplus.modules.core.core.model.User[1];
        new SkiPlusLoginManager(app).login(profile, null, new SkiPlusLoginManager.LoginCallback() {
            @Override
            public void onSucceed(fr.zenberel.skiplus.modules.core.core.model.User user) {
                signed[0] = user;
            }

            @Override
            public void onFailed() {
                fail("sign-in failed");
            }

            @Override
            public void onCCUAcceptanceNeeded() {
                fail("terms asked");
            }
        });
        waitFor(() -> signed[0] != null);
        User user = new User();
        user.setId(signed[0].getId());
        user.setEmail(signed[0].getEmail());
        user.setFirstname(signed[0].getFirstname());
        user.setLastname(signed[0].getName());
        TrackingDBHelper.getInstance(app).addUser(user);
        UserHelper.setCurrentUserId(user.getId(), app);
        sync();
        return UserHelper.getCurrentUser(app);
    }

    /** The full download from the Ski+ server (stations, challenges, badges, days). */
    static void sync() throws Exception {
        boolean[] done = new boolean[1];
        SkiPlusTestSupport.inBackground(() -> new TrackingDBService(app).updateDatabase(() -> done[0] = true));
        assertTrue(done[0]);
    }

    /** Location and the skis' Bluetooth search allowed, GPS on, the app out of the battery optimisation. */
    public static void allowTracking() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        gps(true);
    }

    public static void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Opens the tracking screen as its callers do. */
    static NewTrackingActivity_ openTracking() {
        return Robolectric.buildActivity(NewTrackingActivity_.class, NewTrackingActivity_.intent(app).get()).setup().get();
    }

    /** The system's part: runs the tracking service that the app asked for (waits for the request, made off the main thread). */
    public static TrackingService_ runRequestedService() {
        Intent[] request = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (TrackingService_.class.getName().equals(next.getComponent().getClassName())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        });
        TrackingService_ service = Robolectric.buildService(TrackingService_.class, request[0]).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** True when the app asked the system to stop the tracking service. */
    static boolean serviceStopAsked() {
        Intent next;
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            if (TrackingService_.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A GPS fix, 10 s after the previous one, 5 m accurate; speed in m/s. */
    public static void fix(double lat, double lng, double alt, float speed) {
        fix(lat, lng, alt, speed, 5f);
    }

    static void fix(double lat, double lng, double alt, float speed, float accuracy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fixTime += 10000;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(alt);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** A run down the resort: from 3000 m, 100 m lower every fix, about 280 m apart, at 12 m/s. */
    public static void skiDown(int fixes) {
        skiDown(0, fixes);
    }

    /** The fixes from the first-th to the one before the end-th of that run. */
    public static void skiDown(int first, int end) {
        for (int i = first; i < end; i++) {
            fix(39.600 + 0.0025 * i, -106.36, 3000 - 100 * i, 12f);
        }
    }

    /** A finger's tap in the middle of the view, through its window. */
    public static void tap(View view) {
        fr.zenberel.modules.login.AppDriver.tap(view);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (background work goes on meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
