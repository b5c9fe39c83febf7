/*
 * Checks the edge and error paths of the activity screens against the stub backend: an empty days
 * list on a fresh device, days of an earlier season, the dashboard reloading its totals on the
 * sync worker's badge broadcast, and a deletion the server refuses. Tests change the local
 * tracking data or the current user's statistics before or after a screen opens, then use waitFor
 * to poll until the screen reflects it.
 */
package fr.zenberel.skiplus.modules.activity;

import static fr.zenberel.skiplus.modules.activity.ActivityTestSupport.dashboard;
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

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fr.zenberel.skiplus.modules.activity.ui.fragment.DaysListActivityFragment_;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;
import fr.zenberel.skiplus.modules.tracking.TrackingTestSupport;
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

/** The rules and error paths of the dashboard and the skied days: its refresh on a won badge, empty list, seasons, a deletion the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ActivityRulesTest {

    /**
     * Opens the days list straight on a fresh device, never signed in, and expects the empty
     * layout in place of the list.
     */
    @Test
    public void withoutDaysTheListSaysSo() throws Exception {
        TrackingTestSupport.freshDevice();
        Fragment days = SkiPlusScreensSupport.open(DaysListActivityFragment_.builder().configuration(ActivityTestSupport.configuration()).build());
        waitFor(() -> days.requireView().findViewById(R.id.mEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(days, R.id.mDayRecyclerView).getVisibility());
    }

    @Test
    public void daysOfAnotherSeasonComeInTheirOwnSectionAfterTheNewerOne() throws Exception {
        janeSignedIn();
        // A day of March 2025 belongs to the 2024-2025 season, older than the seeded January 2026
        // days.
        Statistic march = new Statistic();
        march.setUser(UserHelper.getCurrentUser(app));
        march.setDay(15);
        march.setMonth(3);
        march.setYear(2025);
        march.setDuration(3600);
        march.setDistance(5000);
        march.setStation(TrackingDBHelper.getInstance(app).getStationWithId(184));
        // The statistic is added to the current user's list before the days screen opens, so it is
        // listed with the others.
        UserHelper.getCurrentUser(app).getStatistics().add(march);
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        // Seven children: the newer header, the row after it and two days, then the older header,
        // the row after it and the March day.
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 7);
        List<String> rows = rows(list(days, R.id.mDayRecyclerView));
        assertEquals(List.of("2025-2026", "2024-2025"), List.of(rows.get(0), rows.get(4)));
        // The March day set no points or vertical drop, so it shows 0 ft and 0 pts, and its
        // distance of 5000 shows as 3 mi.
        assertTrue(rows.get(5).startsWith("3 mi 0 ft"));
        assertTrue(rows.get(6).startsWith("March 15 Summit Ridge 0 ft / 3 mi / 0 pts"));
    }

    @Test
    public void theDashboardRefreshesWhenTheSyncWorkerTellsOfAWonBadge() throws Exception {
        janeSignedIn();
        Fragment dashboard = dashboard();
        RecyclerView list = list(dashboard, R.id.mRecyclerView);
        // the sync worker gave the 11th a badge of 25 points and tells of it
        Statistic eleventh = TrackingDBHelper.getInstance(app).searchStatisticWithIdUserAndDate(501, 11, 1, 2026);
        // 25 more badge points on 11 January in the local database take the dashboard total from
        // 230 to 255 once it reloads.
        eleventh.setPointsBadges(eleventh.getPointsBadges() + 25);
        TrackingDBHelper.getInstance(app).updateStatistic(eleventh);
        // The action is the package name followed by the worker's BADGE_UNLOCKED_INTENT suffix.
        app.sendBroadcast(new Intent(app.getPackageName() + TrackingSyncWorker.BADGE_UNLOCKED_INTENT));
        waitFor(() -> rows(list).contains("Points 255"));
    }

    @Test
    public void aDayTheServerCannotDeleteStaysWithAMessage() throws Exception {
        janeSignedIn();
        Statistic eleventh = TrackingDBHelper.getInstance(app).searchStatisticWithIdUserAndDate(501, 11, 1, 2026);
        // A tracking file the stub server does not hold is attached to 11 January, so the server
        // refuses to delete the day.
        TrackingFile unknown = new TrackingFile();
        unknown.setStatistic(eleventh);
        unknown.setDate(1768150000L);
        eleventh.getTrackings().add(unknown);
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);

        tap(row(list(days, R.id.mDayRecyclerView), "January 11").findViewById(R.id.delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast carries the refusal, and the list stays at four children as before the
        // deletion.
        waitFor(() -> "The day could not be deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list(days, R.id.mDayRecyclerView).getChildCount());
    }
}
