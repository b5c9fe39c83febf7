package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.allowTracking;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.app;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.signIn;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.skiDown;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest {

    @Before
    public void setUp() throws Exception {
        TrackingTestSupport.freshDevice();
    }

    @After
    public void tearDown() throws Exception {
        TrackingTestSupport.settleSync();
    }

    @Test
    public void aPositionBadgeWithoutStationIsWonInItsZoneAndTheLaterBadgesAreStillEvaluated() throws Exception {
        signIn();
        allowTracking();
        TrackingDBHelper db = TrackingDBHelper.getInstance(app);
        Badge summit = new Badge();
        summit.setId(9);
        summit.setName("Summit");
        summit.setCriteriaType("pos");
        summit.setCriteriaValue("39.59 -106.37 39.61 -106.35");
        summit.setOrder(-1);
        db.addBadge(summit);
        TrackingService_ service = TrackingJobsTest.startService();
        // 1100 m down: the "1000 m down" badge comes after the position badge
        skiDown(13);
        service.endTracking();
        TrackingTestSupport.settleSync();

        SkiPlusTestSupport.inBackground(() -> new TrackingSyncWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork());
        assertTrue(db.searchBadgeWithId(9).isObtained());
        assertTrue(db.searchBadgeWithId(3).isObtained());
    }
}
