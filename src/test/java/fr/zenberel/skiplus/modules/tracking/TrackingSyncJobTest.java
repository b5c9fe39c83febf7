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
public class TrackingSyncJobTest {

    @Before
    public void setUp() throws Exception {
        TrackingTestSupport.freshDevice();
    }

    @After
    public void tearDown() throws Exception {
        TrackingTestSupport.settleSync();
    }

    @Test
    public void job3_theSyncAwardsTheBadgeOfTheDayNotifiesItAndUploadsTheDayItsSessionAndTheBadge() throws Exception {
        signIn();
        allowTracking();
        boolean[] unlocked = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unlocked[0] = true;
            }
        }, new IntentFilter(app.getPackageName() + TrackingSyncWorker.BADGE_UNLOCKED_INTENT), Context.RECEIVER_NOT_EXPORTED);
        TrackingService_ service = TrackingJobsTest.startService();
        // 1100 m down in one day: the "1000 m down" badge of the "Vertical" challenge
        skiDown(13);
        long session = service.getStartDate() / 1000;
        service.endTracking();

        // the sync queued by the end (a worker run as WorkManager runs it, on a thread of its own)
        TrackingTestSupport.settleSync();
        SkiPlusTestSupport.inBackground(() -> new TrackingSyncWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork());
        TrackingDBHelper db = TrackingDBHelper.getInstance(app);
        waitFor(() -> unlocked[0]);
        assertTrue(db.searchBadgeWithId(3).isSent());
        assertTrue(TrackingJobsTest.today().isSent());
        assertEquals(80, TrackingJobsTest.today().getPointsBadges());
        Notification badge = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Vertical: new badge", badge.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(badge.extras.getString(Notification.EXTRA_TEXT).matches("You won the badge 1000 m down: \\d+% of the challenge Vertical\\."));

        double drop = TrackingJobsTest.today().getDenivele();
        assertTrue(drop >= 1000);

        // the server answers them back on the next sync of another device
        TrackingTestSupport.freshDeviceKeepingServer();
        signIn();
        assertTrue(TrackingDBHelper.getInstance(app).searchBadgeWithId(3).isObtained());
        assertEquals(drop, TrackingJobsTest.today().getDenivele(), 0.1);
        Tracking[] kept = new Tracking[1];
        SkiPlusTestSupport.inBackground(() -> kept[0] = new TrackingRestService(app).getTracking(501, session));
        assertEquals(184, kept[0].getIdStation());
    }
}
