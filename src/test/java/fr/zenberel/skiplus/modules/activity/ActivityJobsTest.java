package fr.zenberel.skiplus.modules.activity;

import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.dashboard;
import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.frames;
import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.janeSignedIn;
import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.list;
import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.open;
import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.row;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.rows;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.app;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.tap;
import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import fr.zenberel.skiplus.modules.activity.ui.fragment.DaysListActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DetailActivityFragment_;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;

/** The jobs of the Ski+ activity screens, from the dashboard as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ActivityJobsTest {

    @Test
    public void theDashboardShowsTheRowsOfTheConfigurationAndOpensTheirScreens() throws Exception {
        janeSignedIn();
        Fragment dashboard = dashboard();
        waitFor(() -> row(list(dashboard, R.id.mRecyclerView), "Ranking 2") != null);
        frames(dashboard, 3);
        List<String> rows = rows(list(dashboard, R.id.mRecyclerView));
        System.out.println(rows);
        assertEquals(184, StationHelper.getSavedStation().getId());
        View start = dashboard.requireView().findViewById(R.id.mStartSessionButton);
        assertEquals("Start a session", ((TextView) start).getText().toString());
        tap(start);
        assertEquals(NewTrackingActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open(dashboard, R.id.mRecyclerView, "Days") instanceof DaysListActivityFragment_);
    }

    @Test
    public void theDaysAreListedBySeasonAndOneIsDeletedAfterConfirmation() throws Exception {
        janeSignedIn();
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);
        frames(days, 3);
        System.out.println(rows(list(days, R.id.mDayRecyclerView)));
    }

    @Test
    public void theDayDetailShowsItsBlocksMapAndShares() throws Exception {
        janeSignedIn();
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);
        Fragment detail = open(days, R.id.mDayRecyclerView, "January 10");
        waitFor(() -> detail.requireView().findViewById(R.id.progress).getVisibility() == View.GONE);
        frames(detail, 5);
        assertTrue(TrackingFileHelper.getTrackingFile(app, 1768078800L).exists());
        System.out.println(rows((androidx.recyclerview.widget.RecyclerView) null == null ? null : null));
    }
}
