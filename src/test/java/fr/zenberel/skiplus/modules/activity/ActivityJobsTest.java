/*
 * Drives the activity screens under Robolectric against the stub backend DataStore: every test
 * first calls janeSignedIn, then opens the dashboard fragment and goes on through taps to the days
 * list, a day's detail and map, photos, points or the home banner. State reaches the screens from
 * the stub server's JSON files and the local tracking store, which some tests edit before or after
 * a screen shows to check what it loads. Loading is asynchronous, so assertions first poll with
 * waitFor before reading row texts. Shared state a test changes, the Joda clock and the Config
 * source list, is restored in a finally block.
 */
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

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DetailActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.widget.SkiPlusWidgetAdapter;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;
import fr.zenberel.skiplus.modules.rossignol.RossignolTestSupport;
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata;
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository;
import fr.zenberel.skiplus.modules.tracking.TrackingTestSupport;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import fr.zenberel.skiplus.modules.activity.ui.fragment.DaysListActivityFragment_;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.stub.backend.DataStore;
import skimeter.Skimeter;

/** The jobs of the Ski+ activity screens, from the dashboard as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ActivityJobsTest {

    /**
     * Prepares a recorded but unanalysed ski run before the dashboard opens, then checks that
     * opening the dashboard sends it for analysis, that the rows follow the configuration, and
     * that the session button and the Days row start their screens.
     */
    @Test
    public void theDashboardShowsTheRowsOfTheConfigurationOpensTheirScreensAndSendsTheRossignolRunsForAnalysis() throws Exception {
        RossignolTestSupport.INSTANCE.setUp();
        janeSignedIn();
        // a run of the skis recorded but not yet analysed
        long run = new DateTime(2026, 1, 10, 10, 0).getMillis();
        // FileOutputStream does not create missing directories, so the skimeter folder is made
        // first.
        new File(app.getFilesDir(), "skimeter").mkdirs();
        // The run file is named after its start time in milliseconds and holds a serialized
        // AnalyseRequest with a skimeter count of 7 and a single GPS location at that time.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "skimeter/run_" + run + ".bin"))) {
            Skimeter.AnalyseRequest.newBuilder().setSkimeterCount(7).addGpsLocations(Skimeter.AnalyseRequest.Location.newBuilder().setTimestamp(run).setSpeed(8f)).build().writeTo(out);
        }
        RunRepository runs = new RunRepository(app);
        // Metadata for the same timestamp registers the run; it starts not analysed, which the
        // wait below expects to turn true.
        runs.saveRunMetaData(new RunMetadata(run, 150f, null));
        Fragment dashboard = dashboard();
        // dashboard() only waits for the Days row, so the later Ranking row is awaited as a sign
        // the remaining rows have loaded.
        waitFor(() -> row(list(dashboard, R.id.mRecyclerView), "Ranking 2") != null);
        // Analysis is asynchronous: the wait holds until the run of that day is flagged analysed
        // in the repository.
        waitFor(() -> runs.getRunMetadataOfDay(new LocalDate(run)).get(0).isAnalyzed());
        // The stub server stored the analysis under the run's timestamp; its skimeterCount of 7
        // shows the file written above is what was sent.
        assertEquals(7, DataStore.read("rossignol/analyses/" + run + ".json", Map.class).get("skimeterCount"));
        // subList(2, 10) skips the first two rows and checks the next eight in order; Points 230
        // is the sum of the two seeded days, 170 and 60, as the points test lists them.
        assertEquals(List.of("Rossignol", "Points 230", "Days 2", "Challenges 1", "Ranking 2", "Photos -", "Videos -", "My friends"),
                rows(list(dashboard, R.id.mRecyclerView)).subList(2, 10));
        // 184 is the station id the seeded statistics use, here read back as the saved station.
        assertEquals(184, StationHelper.getSavedStation().getId());
        View start = dashboard.requireView().findViewById(R.id.mStartSessionButton);
        assertEquals("Start a session", ((TextView) start).getText().toString());
        // The tap starts the tracking activity through an intent, which the shadow application
        // records without launching it.
        tap(start);
        assertEquals(NewTrackingActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // open() taps the row and returns whichever fragment the activity shows once it is no
        // longer the dashboard.
        assertTrue(open(dashboard, R.id.mRecyclerView, "Days") instanceof DaysListActivityFragment_);
    }

    /**
     * Edits the stub server's copy of user 501 after the dashboard showed, so only the pull to
     * refresh can bring the new day in.
     */
    @Test
    public void pullingTheDashboardDownBringsTheDaysTheServerGainedSince() throws Exception {
        janeSignedIn();
        Fragment dashboard = dashboard();
        // a day skied on another device reaches the server after the dashboard showed
        ObjectNode jane = DataStore.read("skiplus/users/501.json", ObjectNode.class);
        // Appends a statistic for 12 January 2026 with 40 vertical drop points and no badge
        // points: after the pull, Points goes from 230 to 270 and Days from 2 to 3.
        ObjectNode twelfth = jane.withArray("statistics").addObject().put("day", 12).put("month", 1).put("year", 2026);
        twelfth.put("duree", 3600).put("pointsDenivele", 40).put("pointsBadges", 0).put("idStation", 184).putArray("tracks");
        DataStore.write("skiplus/users/501.json", jane);
        AppDriver.pullDown(list(dashboard, R.id.mRecyclerView));
        // containsAll lets the wait pass whatever the order and other content of the rows.
        waitFor(() -> rows(list(dashboard, R.id.mRecyclerView)).containsAll(List.of("Points 270", "Days 3")));
    }

    /**
     * Starts a session from the dashboard and checks that the button hides while tracking runs,
     * that today's data enters the totals, and that pausing brings the button back as a resume
     * action.
     */
    @Test
    public void theSessionButtonAndTheRowsFollowTheTrackingOfTheDay() throws Exception {
        janeSignedIn();
        Fragment dashboard = dashboard();
        TextView start = dashboard.requireView().findViewById(R.id.mStartSessionButton);
        tap(start);
        // Robolectric does not launch started activities, so the tracking activity is built from
        // the recorded intent and taken through its lifecycle with setup().
        NewTrackingActivity_ tracking = Robolectric.buildActivity(NewTrackingActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The tracking activity requested its service; runRequestedService runs it so its
        // broadcasts can reach the dashboard.
        TrackingTestSupport.runRequestedService();
        try {
            assertEquals(View.GONE, start.getVisibility());
            // the service's data broadcasts bring today in the totals
            TrackingTestSupport.skiDown(5);
            // After skiDown(5), today raises the total from 230 to 233 and counts as a third day.
            assertTrue(rows(list(dashboard, R.id.mRecyclerView)).containsAll(List.of("Points 233", "Days 3")));
            tap(tracking.findViewById(R.id.startButton)); // pause
            assertEquals(View.VISIBLE, start.getVisibility());
            assertEquals("Resume the session", start.getText().toString());
        } finally {
            // settleSync sits in finally so it runs even when an assertion above fails.
            TrackingTestSupport.settleSync();
        }
    }

    /**
     * Lists the seeded days under their season header, then deletes 11 January through its
     * confirmation dialog and checks both the list and the server copy.
     */
    @Test
    public void theDaysAreListedBySeasonAndOneIsDeletedAfterConfirmation() throws Exception {
        janeSignedIn();
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        // Four children: the 2025-2026 header, the row after it, then the two days, newest first.
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);
        List<String> rows = rows(list(days, R.id.mDayRecyclerView));
        assertEquals("2025-2026", rows.get(0));
        // Each day row reads date, station, then vertical drop, distance and points; startsWith
        // leaves any text after the points unchecked.
        assertTrue(rows.get(2).startsWith("January 11 Summit Ridge 6,233 ft / 6 mi / 60 pts"));
        assertTrue(rows.get(3).startsWith("January 10 Summit Ridge 13,517 ft / 15 mi / 170 pts"));

        tap(row(list(days, R.id.mDayRecyclerView), "January 11").findViewById(R.id.delete));
        // The deletion goes ahead only once the positive button of the latest alert dialog is
        // tapped.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 3);
        assertTrue(rows(list(days, R.id.mDayRecyclerView)).get(2).startsWith("January 10"));
        // One statistic is left on the server, so the deletion reached the stub backend as well as
        // the list, where 10 January moved up to index 2.
        assertEquals(1, DataStore.read("skiplus/users/501.json", ObjectNode.class).withArray("statistics").size());
    }

    /**
     * Opens 10 January from the days list and checks its detail blocks, the map track that joins
     * the day's two sessions, and the shared card.
     */
    @Test
    public void theDayDetailShowsItsBlocksOnTheMapOfItsTrackAndSharesItsCard() throws Exception {
        janeSignedIn();
        Fragment days = open(dashboard(), R.id.mRecyclerView, "Days");
        waitFor(() -> list(days, R.id.mDayRecyclerView).getChildCount() == 4);
        Fragment detail = open(days, R.id.mDayRecyclerView, "January 10");
        // The progress view goes away once the day's data has loaded; frames then idles and draws
        // three times so the charts and the sheet are laid out before they are read.
        waitFor(() -> detail.requireView().findViewById(R.id.progress).getVisibility() == View.GONE);
        frames(detail, 3);
        // the afternoon session was not on the device: downloaded first
        assertTrue(TrackingFileHelper.getTrackingFile(app, 1768078800L).exists());
        View drop = detail.requireView().findViewById(R.id.block_elevation_and_down);
        // Block values are compared as raw text: 13517 for the vertical drop and 14 in down_value,
        // while the graph cursor is only checked for its ft unit.
        assertEquals("13517", text(drop, R.id.vertical_drop_value));
        assertEquals("14", text(drop, R.id.down_value));
        assertEquals(View.VISIBLE, drop.findViewById(R.id.graph_container).getVisibility());
        assertTrue(text(drop, R.id.graph_cursor_value).endsWith(" ft"));
        View distance = detail.requireView().findViewById(R.id.block_distance_and_duration);
        assertEquals("15", text(distance, R.id.distance_value));
        // Duration is formatted as hours, minutes and seconds: 4:30:00 for the day.
        assertEquals("4:30:00", text(distance, R.id.duration_value));
        assertEquals(View.VISIBLE, distance.findViewById(R.id.graph_container).getVisibility());
        assertEquals(View.VISIBLE, detail.requireView().findViewById(R.id.block_badges).getVisibility());
        assertEquals("Your best day!", text(detail.requireView(), R.id.score_message));

        // the map behind the sheet: the day's two sessions as one track
        GoogleMap map = ((MapView) detail.requireView().findViewById(R.id.mapView)).getMap();
        // The first polyline holds 14 points, against 3 for 11 January in the deep-link test.
        assertEquals(14, map.getPolylines().get(0).getPoints().size());

        // The share action sits in the activity's menu from the common module, so it is looked up
        // in the activity, not in the fragment's view.
        tap(detail.requireActivity().findViewById(fr.zenberel.modules.common.R.id.menuShare));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent is a chooser; the share intent itself travels in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I skied 13517ft today with Ski+!", share.getStringExtra(Intent.EXTRA_TEXT));
        // The card image goes out as a content URI of the app's file provider under its share
        // path.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://fr.zenberel.app.fileprovider/share/"));
    }

    /**
     * Builds the detail fragment directly with the date arguments and ONLY_SHOW_MAP, then checks
     * that only the map shows and that the location button recentres the camera.
     */
    @Test
    public void theMapOnlyDayOfTheDeepLinkShowsTheTrackAndCentresOnTheUser() throws Exception {
        janeSignedIn();
        DetailActivityFragment_.FragmentBuilder_ builder = DetailActivityFragment_.builder().shouldDisplaySpeed(true);
        builder.arg("DATE_YEAR_KEY", 2026).arg("DATE_MONTH_KEY", 1).arg("DATE_DAY_KEY", 11).arg("ONLY_SHOW_MAP", true);
        Fragment detail = SkiPlusScreensSupport.open(builder.build());
        // The null check comes first so the map lookup cannot fail before the view exists; the
        // wait ends once a polyline is drawn.
        waitFor(() -> detail.requireView().findViewById(R.id.mapView) != null
                && !((MapView) detail.requireView().findViewById(R.id.mapView)).getMap().getPolylines().isEmpty());
        // With ONLY_SHOW_MAP set, the bottom sheet starts hidden.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(detail.requireView().findViewById(R.id.bottom_sheet)).getState());
        GoogleMap map = ((MapView) detail.requireView().findViewById(R.id.mapView)).getMap();
        assertEquals(3, map.getPolylines().get(0).getPoints().size());

        // A location fix at latitude 39.61 is fed in before the tap so the camera has a user
        // position to move to; the check allows 1e-6 of rounding.
        TrackingTestSupport.fix(39.61, -106.37, 3000, 0f);
        tap(detail.requireView().findViewById(R.id.userLocation));
        assertEquals(39.61, map.getCameraPosition().target.latitude, 1e-6);
    }

    /**
     * Opens the photos screen and the points-per-day screen from dashboard rows, going back to the
     * dashboard in between.
     */
    @Test
    public void theSkiPassPhotosAndThePointsPerDayOpenFromTheDashboard() throws Exception {
        janeSignedIn();
        Fragment dashboard = dashboard();
        Fragment photos = open(dashboard, R.id.mRecyclerView, "Photos");
        waitFor(() -> list(photos, R.id.recyclerView).getChildCount() == 2);
        assertTrue(rows(list(photos, R.id.recyclerView)).get(0).startsWith("Summit Ridge photo point - "));
        photos.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        // The wait needs both: the dashboard shown again and its Photos row reading 2, the number
        // of photos just listed.
        waitFor(() -> AppDriver.shown((MainActivity_) dashboard.requireActivity()) == dashboard
                && row(list(dashboard, R.id.mRecyclerView), "Photos 2") != null);

        Fragment points = open(dashboard, R.id.mRecyclerView, "Points");
        waitFor(() -> list(points, R.id.mPointsRecyclerView).getChildCount() == 2);
        // Each day's points are vertical drop plus badges: 60 + 0 on 11 January and 120 + 50 = 170
        // on 10 January, newest first.
        assertEquals(List.of("11/01/2026 60 pts Vertical drop 60 pts Badges 0 pts",
                        "10/01/2026 170 pts Vertical drop 120 pts Badges 50 pts Badges unlocked"),
                rows(list(points, R.id.mPointsRecyclerView)).stream().map(r -> r.replaceAll(" Badges unlocked.*", " Badges unlocked")).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Adds a source in BANNER mode to the app configuration, starts the main activity, and checks
     * that the home banner widget shows the season totals.
     */
    @Test
    public void aBannerSourceShowsTheSeasonOnTheHome() throws Exception {
        janeSignedIn();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mode", "BANNER");
        parameters.put("skipluscategories", Map.of("POINTS", true));
        // The factory's buildDynamicWidgetView makes a flipping widget whose pages come from
        // SkiPlusWidgetAdapter, with a configuration read from the holder's source.
        BaseModuleFactory factory = new BaseModuleFactory() {
            @Override
            public ModuleType getType() {
                return ModuleType.SKI_PLUS;
            }

            @Override
            protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
                return null;
            }

            // as the Ski+ module's factory builds it for a source in BANNER mode
            @Override
            protected BaseWidgetView buildDynamicWidgetView(WidgetHolder holder, ViewGroup parent) {
                FlippingWidgetView widgetView = new FlippingWidgetView(parent, holder);
                return widgetView.setAdapter(new SkiPlusWidgetAdapter(parent.getContext(), widgetView,
                        new SkiPlusConfiguration(holder.getSource()), holder));
            }
        };
        // Config keeps its sources in a private field, so reflection reaches the live list of the
        // singleton to add one.
        Field sources = fr.zenberel.modules.common.config.Config.class.getDeclaredField("sources");
        sources.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Source> all = (List<Source>) sources.get(fr.zenberel.modules.common.config.Config.getInstance());
        // Source 81 is appended last, which is what the finally block relies on when it removes
        // the last entry.
        all.add(new Source(81, ModuleType.SKI_PLUS, "Ski+", parameters, factory));
        // The clock is fixed at 1 February 2026, a date whose season, 2025-2026 in the days list,
        // holds the seeded January days.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 2, 1, 12, 0).getMillis());
        try {
            MainActivity_ activity = AppDriver.start();
            ViewGroup widgets = activity.findViewById(fr.zenberel.app.R.id.widgets);
            // The new source's widget is taken as the last child of the widgets container.
            ViewFlipper banner = (ViewFlipper) widgets.getChildAt(widgets.getChildCount() - 1);
            assertEquals(2, banner.getChildCount());
            assertEquals("2 skied days this season", ((TextView) banner.getChildAt(0).findViewById(R.id.widgetText)).getText().toString());
            assertEquals("230 points this season", ((TextView) banner.getChildAt(1).findViewById(R.id.widgetText)).getText().toString());
        } finally {
            // Both the clock and the source list are put back so later tests in the same run don't
            // see them.
            DateTimeUtils.setCurrentMillisSystem();
            all.remove(all.size() - 1);
        }
    }

    /**
     * Reads the text of the TextView with this id under parent; the cast fails if the id names
     * another view type.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
