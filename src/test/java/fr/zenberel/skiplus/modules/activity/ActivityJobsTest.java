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

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.List;

import fr.zenberel.skiplus.modules.activity.ui.fragment.DaysListActivityFragment_;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.stub.backend.DataStore;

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
        assertEquals(List.of("Rossignol", "Points 230", "Days 2", "Challenges 1", "Ranking 2", "Photos -", "Videos -", "My friends"),
                rows(list(dashboard, R.id.mRecyclerView)).subList(2, 10));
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
        List<String> rows = rows(list(days, R.id.mDayRecyclerView));
        assertEquals("2025-2026", rows.get(0));
        assertTrue(rows.get(2).startsWith("January 11 Summit Ridge 6,233 ft / 6 mi / 60 pts"));
        assertTrue(rows.get(3).startsWith("January 10 Summit Ridge 13,517 ft / 15 mi / 170 pts"));

        tap(row(list(days, R.id.mDayRecyclerView), "January 11").findViewById(R.id.delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 3);
        assertTrue(rows(list(days, R.id.mDayRecyclerView)).get(2).startsWith("January 10"));
        assertEquals(1, DataStore.read("skiplus/users/501.json", ObjectNode.class).withArray("statistics").size());
    }

    @Test
    public void theDayDetailShowsItsBlocksOnTheMapOfItsTrackAndSharesItsCard() throws Exception {
        janeSignedIn();
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);
        Fragment detail = open(days, R.id.mDayRecyclerView, "January 10");
        waitFor(() -> detail.requireView().findViewById(R.id.progress).getVisibility() == View.GONE);
        frames(detail, 3);
        // the afternoon session was not on the device: downloaded first
        assertTrue(TrackingFileHelper.getTrackingFile(app, 1768078800L).exists());
        View drop = detail.requireView().findViewById(R.id.block_elevation_and_down);
        assertEquals("13517", text(drop, R.id.vertical_drop_value));
        assertEquals("14", text(drop, R.id.down_value));
        assertEquals(View.VISIBLE, drop.findViewById(R.id.graph_container).getVisibility());
        assertTrue(text(drop, R.id.graph_cursor_value).endsWith(" ft"));
        View distance = detail.requireView().findViewById(R.id.block_distance_and_duration);
        assertEquals("15", text(distance, R.id.distance_value));
        assertEquals("4:30:00", text(distance, R.id.duration_value));
        assertEquals(View.VISIBLE, distance.findViewById(R.id.graph_container).getVisibility());
        assertEquals(View.VISIBLE, detail.requireView().findViewById(R.id.block_badges).getVisibility());
        assertEquals("Your best day!", text(detail.requireView(), R.id.score_message));

        // the map behind the sheet: the day's two sessions as one track
        GoogleMap map = ((MapView) detail.requireView().findViewById(R.id.mapView)).getMap();
        assertEquals(14, map.getPolylines().get(0).getPoints().size());

        tap(detail.requireActivity().findViewById(fr.zenberel.modules.common.R.id.menuShare));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I skied 13517ft today with Ski+!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://fr.zenberel.app.fileprovider/share/"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
