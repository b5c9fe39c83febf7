/*
 * Drives a Ski+ web page and the logout clean-up under Robolectric. openPage launches
 * MainActivity_ with a Network "baseItem" so a WebViewFragment is shown, then takes the object
 * registered under "SKI_PLUS" as the page's bridge; fromPage calls it on another thread and then
 * idles, and answer parses the last script the app evaluated back into the JSON it passed the
 * page. listRunning sets the system's running-service list by hand so that a check for the
 * tracking service can find it. Each test starts from a fresh device with a saved SKIPLUS profile,
 * and tearDown calls settleSync after every test.
 */
package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.allowTracking;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.app;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.gps;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.idle;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.runRequestedService;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.serviceStopAsked;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.signIn;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.skiDown;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.ui.WebViewFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.skiplus.SkiPlusJavascriptInterface;
import fr.zenberel.skiplus.modules.backgroundtracking.core.rest.SendTrackingWorker;
import fr.zenberel.skiplus.modules.core.FloatingTimerDelegate;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

/**
 * A Ski+ web page in the app's web view (opened by the launcher's "baseItem" extra) using the Ski+ bridge as its
 * script would, and the Ski+ clean-up when the user logs out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SkiPlusWebAndLogoutTest {

    /**
     * Set by openPage, or by AppDriver.start in the logout test; answer reads web, so it can only
     * be called after openPage.
     */
    private MainActivity_ activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TrackingTestSupport.freshDevice();
        // The SKIPLUS profile is saved before any activity is built, so every test's activity
        // starts with it stored.
        Profile profile = new Profile();
        profile.setEmail("jane.doe@mail.example");
        profile.setProviderType("SKIPLUS");
        new LoginManager().saveProfile(profile);
    }

    @After
    public void tearDown() throws Exception {
        // @After runs whether the test passed or failed.
        TrackingTestSupport.settleSync();
    }

    /** The launcher shows the page of the item in its web view, which hands the page the Ski+ bridge. */
    private SkiPlusJavascriptInterface openPage() {
        Intent intent = new Intent(app, MainActivity_.class).putExtra("baseItem", new Network("Ski+", "https://skiplus.example/web/days", false));
        activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        web = (WebView) ((WebViewFragment) AppDriver.shown(activity)).requireView();
        // The shadow returns what was registered under "SKI_PLUS"; the cast fails if the web view
        // was given an object of another type.
        return (SkiPlusJavascriptInterface) shadowOf(web).getJavascriptInterface("SKI_PLUS");
    }

    /** The page's script calls the bridge from the web view's own thread. */
    private static void fromPage(Runnable call) throws Exception {
        // The call runs on its own thread, joined for at most 30 s with any exception rethrown,
        // and idle is called only after that join.
        SkiPlusTestSupport.inBackground(call::run);
        idle();
    }

    /** The value the app last answered to the page's callback of that name. */
    private JsonNode answer(String callback) throws Exception {
        // The script is also the assertion message, so a failed start check shows what was
        // actually evaluated.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(callback + "("));
        // The substring drops the callback name with its "(" and the script's last two characters;
        // for getTokenCallback({"userId":501}); that leaves {"userId":501}.
        return new ObjectMapper().readTree(script.substring(callback.length() + 1, script.length() - 2));
    }

    /** The system lists the tracking service among the running ones once it runs (Robolectric lists none by itself). */
    private static void listRunning(boolean running) {
        // Only the component name is filled in; passing false sets an empty list.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, TrackingService_.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    @Test
    public void aSkiPlusPageStartsAndStopsTrackingAndReadsTheDaysAndTheUser() throws Exception {
        allowTracking();
        SkiPlusJavascriptInterface bridge = openPage();

        fromPage(bridge::getToken);
        // getToken answers asynchronously, so the test waits for any evaluated script before
        // reading the stub user's id, 501.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertEquals(501, answer("getTokenCallback").get("userId").asInt());

        fromPage(bridge::startTracking);
        // The service the start asked for is run, then marked as running, before waiting for the
        // start's callback.
        runRequestedService();
        listRunning(true);
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("startTracking"));
        assertTrue(answer("startTrackingCallback").get("tracking").asBoolean());
        assertNotNull(FloatingTimerDelegate.getInstance());
        // started again while it runs: the start's callback answers
        fromPage(bridge::startTracking);
        // No waitFor here: fromPage's idle is expected to be enough for this answer to be the last
        // evaluated script.
        assertTrue(answer("startTrackingCallback").get("tracking").asBoolean());

        fromPage(bridge::getTracking);
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("getTracking"));
        JsonNode tracking = answer("getTrackingCallback");
        assertTrue(tracking.get("tracking").asBoolean());
        // The first day of stats comes from the stub backend's data: its date, its maximum
        // altitude to within 0.01 and resort 184.
        assertEquals("2026-01-10", tracking.get("stats").get(0).get("date").asText());
        assertEquals(3420.5, tracking.get("stats").get(0).get("maxAltitude").asDouble(), 0.01);
        assertEquals(184, tracking.get("stats").get(0).get("resortId").asInt());

        fromPage(bridge::stopTracking);
        assertTrue(serviceStopAsked());
        // Stopping answers through a callback named plain "callback", with tracking false.
        assertFalse(answer("callback").get("tracking").asBoolean());
    }

    @Test
    public void startingWithoutLocationOrGpsAnswersNotTracking() throws Exception {
        SkiPlusJavascriptInterface bridge = openPage();
        // Without location permission the start requests it instead of starting the service.
        fromPage(bridge::startTracking);
        // the user refuses the location
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // -1 is PackageManager.PERMISSION_DENIED, given for both of the requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        idle();
        assertFalse(answer("startTrackingCallback").get("tracking").asBoolean());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location granted but GPS off, the start shows a dialog, and its negative button
        // declines turning GPS on.
        gps(false);
        fromPage(bridge::startTracking);
        AlertDialog askGps = (AlertDialog) ShadowDialog.getLatestDialog();
        askGps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(answer("startTrackingCallback").get("tracking").asBoolean());
        // Neither refusal may have started a service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void loggingOutClearsTheSkiPlusData() throws Exception {
        // Fills every store that logout must empty: signed-in user, running service, three runs
        // down, a fetched day in the cache folder, queued send work, a current ski pass, the
        // station timestamp, tracking files and badges.
        signIn();
        allowTracking();
        activity = AppDriver.start();
        TrackingJobsTest.startService();
        skiDown(3);
        SkiPlusTestSupport.inBackground(() -> new TrackingRestService(app).getTracking(501, 1768060800L));
        SendTrackingWorker.Companion.enqueueWork(WorkManager.getInstance(app));
        File tmp = new File(app.getCacheDir(), "skiplus-trackings");
        // These preconditions are asserted so that the empty values after logout show that logout
        // cleared them.
        assertTrue(tmp.list().length > 0);
        assertNotNull(SkiPassManager.getInstance(app).getCurrentSkiPass());
        assertTrue(ConfigHelper.getInstance(app).getTimestampForStation() > 0);
        assertTrue(new File(app.getFilesDir(), "trackings").list().length > 0);
        assertFalse(TrackingDBHelper.getInstance(app).getBadgeList().isEmpty());

        // Logout is reached through the Settings menu row and confirmed with the dialog's positive
        // button.
        AppDriver.settingsRow(AppDriver.openMenu(activity, "Settings"), "Log out").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(SkiPassManager.getInstance(app).getCurrentSkiPass());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SEND_TRACKING_WORKER").get();
        // allMatch is also true for an empty list, so this holds when no SEND_TRACKING_WORKER work
        // is listed at all.
        assertTrue(work.stream().allMatch(info -> info.getState() == WorkInfo.State.CANCELLED));
        assertTrue(serviceStopAsked());
        // After logout the station timestamp is back to 0, no user is current (id 0), and the
        // days, badges, challenges, tracking files and cached trackings are all gone.
        assertEquals(0L, ConfigHelper.getInstance(app).getTimestampForStation());
        assertEquals(0, UserHelper.getCurrentUserId(app));
        assertTrue(TrackingDBHelper.getInstance(app).getStatistics(501).isEmpty());
        assertTrue(TrackingDBHelper.getInstance(app).getBadgeList().isEmpty());
        assertTrue(TrackingDBHelper.getInstance(app).getChallengeDao().queryForAll().isEmpty());
        assertEquals(0, new File(app.getFilesDir(), "trackings").list().length);
        assertEquals(0, tmp.list().length);
    }
}
