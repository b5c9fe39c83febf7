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
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;

@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    @Before
    public void setUp() throws Exception {
        TrackingTestSupport.freshDevice();
    }

    private static String text(NewTrackingActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void job1_theTrackingScreenStartsTheDayShowsItsValuesInTheResortsUnitsAndEndsIt() throws Exception {
        signIn();
        allowTracking();
        NewTrackingActivity_ screen = openTracking();
        runRequestedService();

        assertTrue(TrackingService.isTrackingInProgress());
        assertEquals("Pause", text(screen, R.id.startButton));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recImage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maxSpeedCell).getVisibility());
        idleFor(1000);
        assertNotEquals("00:00:00.00", text(screen, R.id.timer));

        // 3000 m down to 2600 m at 12 m/s (the first fix is the reference): one run, 300 m (984 ft) of drop,
        // 1.1 km; the resort shows imperial units
        skiDown(5);
        assertEquals("(ft)", text(screen, R.id.deniveleUnitTextView));
        assertEquals("984", text(screen, R.id.deniveleTextView));
        assertEquals("1", text(screen, R.id.nbDownTextView));
        assertEquals("8530", text(screen, R.id.altitudeTextView));
        assertEquals("9843", text(screen, R.id.maxAltitudeTextView));
        assertEquals("27", text(screen, R.id.maxSpeedTextView));
        assertEquals("0,7", text(screen, R.id.distanceTextView));

        // pause, resume, pause, then end (the buttons slide apart on a pause)
        tap(screen.findViewById(R.id.startButton));
        assertFalse(TrackingService.isTrackingInProgress());
        idleFor(600);
        tap(screen.findViewById(R.id.startButton));
        assertTrue(TrackingService.isTrackingInProgress());
        assertEquals("Pause", text(screen, R.id.startButton));
        idleFor(600);
        tap(screen.findViewById(R.id.startButton));
        idleFor(600);
        tap(screen.findViewById(R.id.endButton));
        assertTrue(serviceStopAsked());
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) idleFor(100);
        assertTrue(screen.isFinishing());
    }
}
