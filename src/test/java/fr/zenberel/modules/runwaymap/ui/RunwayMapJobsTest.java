/*
 * Robolectric tests of the runway map's user jobs, built on the helpers of RunwayMapTestSupport
 * such as openMap, holder, tap, settle, waitUntil and field. They check marker display, popups,
 * search, filtering, help, GPS, the HD download, module hand-off and recreation. The refresh tests
 * rewrite the stub's map-7.json in the DataStore and advance the main looper's clock by whole
 * seconds to reach the one-minute refresh. Whether a refresh actually asked the backend is read
 * through reflection from the static CACHE map of ApiCache.
 */
package fr.zenberel.modules.runwaymap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.zenberel.components.runwaymap.core.model.WayState;
import fr.zenberel.modules.article.ui.ArticleFragment;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.ui.WebViewFragment;
import fr.zenberel.modules.runwaymap.ModuleRunwayMapFactory;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.model.MarkerHolder;
import fr.zenberel.modules.runwaymap.core.model.Runways;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.runwaymap.core.model.ZoomArea;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;
import fr.zenberel.stub.backend.DataStore;

/** The runway map's jobs, from the app's start (menu row "Runway map") with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RunwayMapJobsTest extends RunwayMapTestSupport {

    @Test
    public void theMapShowsTheImageTheWaysAndOneMarkerPerWayColouredByCategoryWithItsState() {
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.map.getTileView().getVisibility());
        // The standard image is 1600 wide; after the HD download below the same map reports 3200.
        assertEquals(1600, fragment.map.getTileView().getSWidth());
        assertOpensOnTheZoomAreaWithTheWaysLabels(fragment);
        // Eight marker holders in all, looked up by way id and map type.
        assertEquals(8, holders(fragment).size());
        MarkerHolder closedSlope = holder(fragment, 102, TileMarker.MapType.SCHEDULE);
        assertEquals(WayState.CLOSED.getIconRes(), iconOf(closedSlope.view));
        // The closed slope's marker background carries its category colour, here blue.
        assertEquals(0xFF1E88E5, ((GradientDrawable) closedSlope.view.getBackground()).getColor().getDefaultColor());
        assertEquals(View.VISIBLE, closedSlope.view.getVisibility());
        // the groomed, open slope shows its grooming marker instead of its state marker
        assertEquals(View.VISIBLE, holder(fragment, 101, TileMarker.MapType.TAMPING).view.getVisibility());
        assertEquals(View.GONE, holder(fragment, 101, TileMarker.MapType.SCHEDULE).view.getVisibility());
        // 3 slopes and 2 lifts drawn; Riva Ridge has no label position, so 2 + 2 labels
        Object tileView = fragment.map.getTileView();
        // The tile view's private painter lists are read by reflection to count what is drawn.
        assertEquals(3, ((List<?>) field(tileView, "slopePainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "liftPainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "slopeLabelPainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "liftLabelPainters")).size());
        // the east side's map (source 21, slope map 8) opens the same way
        RunwayMapFragment eastSide = openMap("Runway map (east side)");
        assertEquals(1600, eastSide.map.getTileView().getSWidth());
        assertOpensOnTheZoomAreaWithTheWaysLabels(eastSide);
    }

    /** Centred on the zoom area of the map's runways (map 7: x 0.3 to 0.9 of the image), with the ways' names. */
    private static void assertOpensOnTheZoomAreaWithTheWaysLabels(RunwayMapFragment fragment) {
        fr.zenberel.components.runwaymap.ui.TileView tileView = fragment.map.getTileView();
        ZoomArea area = ((Runways) field(fragment, "runways")).getZoomArea();
        // The view is centred on the middle of the zoom area, scaled to the image width, with a
        // tolerance of 1. For map 7, x runs from 0.3 to 0.9, so 0.3 + 0.6 / 2 = 0.6 and 0.6 × 1600
        // = 960.
        assertEquals((area.getPosX() + area.getWidth() / 2) * tileView.getSWidth(), tileView.getCenter().x, 1);
        // Vertically, the centre is the middle of the image.
        assertEquals(0.5f * tileView.getSHeight(), tileView.getCenter().y, 1);
        assertTrue(fragment.map.getZoom() <= 100);
        // drawWayLabel is a private flag of the tile view, read by reflection.
        assertEquals(true, field(tileView, "drawWayLabel"));
    }

    @Test
    public void theStatesAreFetchedAgainAfterAMinute() throws Exception {
        RunwayMapFragment fragment = openMap();
        assertEquals(WayState.CLOSED.getIconRes(), iconOf(holder(fragment, 102, TileMarker.MapType.SCHEDULE).view));
        // Starts from the stub's original map-7.json, located through the stub.data system
        // property, so that only way 102's state changes.
        com.fasterxml.jackson.databind.node.ObjectNode data = (com.fasterxml.jackson.databind.node.ObjectNode)
                new com.fasterxml.jackson.databind.ObjectMapper().readTree(new java.io.File(System.getProperty("stub.data"), "runwaymap/map-7.json"));
        ((com.fasterxml.jackson.databind.node.ObjectNode) data.get("runways").get("ways").get("102")).put("state", "open");
        DataStore.write("runwaymap/map-7.json", data);
        clearCache();
        // At 59 s the marker still shows closed, and only after the 60th second does it turn open,
        // which pins the refresh period to one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        settle();
        assertEquals(WayState.CLOSED.getIconRes(), iconOf(holder(fragment, 102, TileMarker.MapType.SCHEDULE).view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> iconOf(holder(fragment, 102, TileMarker.MapType.SCHEDULE).view) == WayState.OPEN.getIconRes());
    }

    @Test
    public void aRefreshAnswerThatComesAsTheUserLeavesTheMapStartsNoOtherRefresh() {
        RunwayMapFragment fragment = openMap();
        // to another app while the minute's refresh is asked: the map stays behind, paused
        leaveDuringTheRefresh(() -> controller.pause());
        assertNoRefreshForMinutes();
        controller.resume();
        // to the peaks' page: the map's views are gone
        leaveDuringTheRefresh(() -> tap(fragment.shazamButton));
        assertTrue(shown() instanceof WebViewFragment);
        // After moving to the peaks' web page the fragment's map view has been released.
        assertNull(fragment.map);
        assertNoRefreshForMinutes();
    }

    /**
     * The minute passes, the refresh asks the backend, the user leaves, then the answer comes (the backend answers
     * once it can read its data store, which this holds meanwhile).
     */
    private static void leaveDuringTheRefresh(Runnable leave) {
        clearCache();
        // While this block holds the DataStore class lock, the backend cannot answer, so the user
        // leaves before the answer of the refresh arrives.
        synchronized (DataStore.class) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            leave.run();
        }
        // The wait confirms that the refresh was asked and answered after the user had left.
        waitUntil(RunwayMapJobsTest::runwaysCached);
    }

    private static void assertNoRefreshForMinutes() {
        clearCache();
        // Each pass moves the clock 61 s, past the one-minute period, so a refresh that was still
        // scheduled would have fired in each pass.
        for (int minute = 0; minute < 2; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            settle();
        }
        // Nothing from the runway map module was fetched while the map was paused or gone.
        assertTrue(!runwaysCached());
    }

    /** The app holds an answer of the backend's runways (kept as it comes). */
    private static boolean runwaysCached() {
        // CACHE is a static field reached through reflection, and its keys are matched as strings
        // on "modulerunwaymap".
        return ((java.util.Map<?, ?>) staticField(fr.zenberel.modules.common.cache.ApiCache.class, "CACHE")).keySet()
                .stream().anyMatch(url -> url.toString().contains("modulerunwaymap"));
    }

    @Test
    public void tappingAMarkerShowsItsPopupAndBorderUntilClosed() {
        RunwayMapFragment fragment = openMap();
        MarkerHolder gondola = holder(fragment, 201, TileMarker.MapType.SCHEDULE);
        tapMarker(fragment, gondola);
        assertEquals(View.VISIBLE, fragment.itemBlock.getVisibility());
        assertEquals("Eagle Bahn Gondola", text(fragment.itemBlock, R.id.title));
        // The state line joins the state, the opening hours and the wait with " · ".
        assertEquals("Open · 08:30 - 16:30 · Wait 5 min", text(fragment.itemBlock, R.id.prl_state_text));
        // the badge's white wait shows on its own dark background
        assertEquals(R.drawable.lp_runway_map_state_background,
                shadowOf(fragment.itemBlock.findViewById(R.id.prl_state_icon).getBackground()).getCreatedFromResId());
        int primary = fragment.requireContext().getColor(fr.zenberel.app.R.color.app_primary);
        // The selected marker's border takes the app's primary colour; closing the popup sets it
        // back to white.
        assertEquals(primary, shadowOf((GradientDrawable) gondola.view.getBackground()).getStrokeColor());

        tap(fragment.itemBlock.findViewById(R.id.close));
        assertEquals(View.GONE, fragment.itemBlock.getVisibility());
        assertEquals(0xFFFFFFFF, shadowOf((GradientDrawable) gondola.view.getBackground()).getStrokeColor());

        tapMarker(fragment, holder(fragment, 102, TileMarker.MapType.SCHEDULE));
        assertEquals("Eagle Bowl", text(fragment.itemBlock, R.id.title));
        // A tap 5 px from the map's left edge, at mid-height, lands away from the markers and
        // closes the popup.
        tap(fragment.map.getTileView(), 5, fragment.map.getTileView().getHeight() / 2f);
        assertEquals(View.GONE, fragment.itemBlock.getVisibility());

        tapMarker(fragment, holder(fragment, 401, TileMarker.MapType.CLASSIC));
        assertEquals("Eagle's Nest Restaurant", text(fragment.itemBlock, R.id.title));
        assertEquals(View.VISIBLE, fragment.itemBlock.findViewById(R.id.info).getVisibility());
        // its phone, position and the favourite star give their buttons
        assertEquals(View.VISIBLE, fragment.itemBlock.findViewById(R.id.navigate_to).getVisibility());
        tap(fragment.itemBlock.findViewById(R.id.call));
        // The call button starts an activity whose data carries the phone number as its
        // scheme-specific part.
        assertEquals("+1 970 555 0140", shadowOf(controller.get()).getNextStartedActivity().getData().getSchemeSpecificPart());
        tap(fragment.itemBlock.findViewById(R.id.favorite));
        // The star stores the marker's data as a favourite.
        assertTrue(FavoriteManager.contains(fragment.requireContext(), holder(fragment, 401, TileMarker.MapType.CLASSIC).marker.getData()));
        // "Info" opens the point of interest's article
        tap(fragment.itemBlock.findViewById(R.id.info));
        waitUntil(() -> shown() instanceof ArticleFragment && shown().getView() != null);
        assertEquals("Eagle's Nest Restaurant",
                ((TextView) shown().requireView().findViewById(fr.zenberel.modules.article.R.id.title)).getText().toString());
    }

    @Test
    public void searchingListsNameMatchesFirstAndATapSelectsTheMarker() {
        RunwayMapFragment fragment = openMap();
        tap(fragment.searchButton);
        // "lio" gives four results: those that match by name come first, followed by those that
        // match by subtitle, such as the gondola under "Lionshead".
        fragment.searchText.setText("lio");
        settle();
        RecyclerView list = fragment.searchList;
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Lionshead Link", text(list.getChildAt(0), fr.zenberel.components.runwaymap.R.id.title));
        assertEquals("Lionshead", text(list.getChildAt(1), fr.zenberel.components.runwaymap.R.id.subTitle));
        // the list sits below the search bar, whose text shows
        assertTrue(screenTop(list) >= screenTop(fragment.searchText) + fragment.searchText.getHeight());

        // Tapping a result hides the list and opens that marker's popup.
        tap(list.getChildAt(1));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Eagle Bahn Gondola", text(fragment.itemBlock, R.id.title));

        tap(fragment.itemBlock.findViewById(R.id.close));
        tap(fragment.searchButton);
        // Two letters give an empty list, and this is checked without settling.
        fragment.searchText.setText("li");
        assertEquals(0, list.getAdapter().getItemCount());
        fragment.searchText.setText("eagle");
        settle();
        // Cancel hides both the search block and the popup.
        tap(fragment.searchCancel);
        assertEquals(View.GONE, fragment.searchBlock.getVisibility());
        assertEquals(View.GONE, fragment.itemBlock.getVisibility());
    }

    private static int screenTop(View view) {
        int[] location = new int[2];
        // Element 1 of the on-screen location is the y coordinate.
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Test
    public void untickingACategoryInTheFilterSheetHidesItsMarkers() {
        RunwayMapFragment fragment = openMap();
        tap(fragment.openFilterButton);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(fragment.filterBottomSheet);
        // The sheet's rows are read only once it is fully expanded.
        waitUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        settle();
        ViewGroup trails = (ViewGroup) fragment.filterList.getChildAt(0);
        assertEquals("Trails", text(trails, R.id.text));
        // Unticking Trails hides the trail marker 102 and leaves the gondola marker 201 shown.
        tap(trails.findViewById(R.id.checkbox));
        assertEquals(View.GONE, holder(fragment, 102, TileMarker.MapType.SCHEDULE).view.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, 201, TileMarker.MapType.SCHEDULE).view.getVisibility());
    }

    @Test
    public void helpShowsTheLegendWithItsElevenRows() {
        RunwayMapFragment fragment = openMap();
        assertEquals(R.drawable.lp_runway_map_help, shadowOf(((android.widget.ImageView) fragment.help).getDrawable()).getCreatedFromResId());
        tap(fragment.help);
        assertEquals(View.VISIBLE, fragment.helpView.getVisibility());
        assertEquals(11, ((RecyclerView) fragment.helpView.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void theUserMarkerFollowsAGpsFixInsideTheMapAndTheButtonTellsWhyOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the provider enabled before the map opens, so that the
        // location button shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.location_button.getVisibility());

        // A fix inside the map adds the user marker, and the button then shows no toast.
        shadowOf(gps).simulateLocation(fix(39.615, -106.37));
        waitUntil(() -> field(fragment.map, "userMarker") != null);
        tap(fragment.location_button);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A fix outside the map removes the marker, and the button explains that the user is too
        // far away.
        shadowOf(gps).simulateLocation(fix(40.2, -105.0));
        idle();
        assertNull(field(fragment.map, "userMarker"));
        tap(fragment.location_button);
        assertEquals(app.getString(R.string.lp_runway_user_too_far), ShadowToast.getTextOfLatestToast());

        // With the provider off, the button tells the user that no GPS data is available.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        tap(fragment.location_button);
        assertEquals(app.getString(R.string.lp_runway_no_available_gps_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHdButtonDownloadsTheHdImageAndThenHides() {
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.hd_button_container.getVisibility());
        tap(fragment.hd_button);
        waitUntil(() -> fragment.hd_button_container.getVisibility() == View.GONE);
        // The HD image doubles the width to 3200, and the wait also needs the tile view to be
        // ready before the view is checked.
        waitUntil(() -> fragment.map.getTileView().getSWidth() == 3200 && fragment.map.getTileView().isReady());
        settle();
        // The HD image is stored as runwaymap/7_hd in the app's files directory.
        assertTrue(new java.io.File(fragment.requireContext().getFilesDir(), "runwaymap/7_hd").length() > 0);
        assertOpensOnTheZoomAreaWithTheWaysLabels(fragment);
    }

    @Test
    public void theShazamCardOpensItsPageAndTheFriendsButtonHandsAFriendsMapToTheApp() throws Exception {
        List<BaseItem> asked = new ArrayList<>();
        // The configuration is reloaded with a factory that records each item passed to
        // startModule before delegating, so the test can see what the friends button hands to the
        // app.
        Config.getInstance().load(RuntimeEnvironment.getApplication(), fr.zenberel.app.R.raw.app_config,
                Collections.singletonList(new ModuleRunwayMapFactory() {
                    @Override
                    public Object startModule(Context context, BaseItem item, Action action) {
                        asked.add(item);
                        return super.startModule(context, item, action);
                    }
                }));
        RunwayMapFragment fragment = openMap();
        tap(fragment.friendsButton);
        // The last item recorded is the friends map, which carries map 7.
        FriendsMap friendsMap = (FriendsMap) asked.get(asked.size() - 1);
        assertEquals(7, friendsMap.getMap().getId());

        tap(fragment.shazamButton);
        assertTrue(shown() instanceof WebViewFragment);
    }

    @Test
    public void rotationKeepsTheSelectedMarker() {
        RunwayMapFragment fragment = openMap();
        tapMarker(fragment, holder(fragment, 102, TileMarker.MapType.SCHEDULE));
        // recreate() destroys the activity and builds it anew, so the fragment is a new instance
        // that must restore the selected marker, including its message.
        controller.recreate();
        RunwayMapFragment restored = (RunwayMapFragment) shown();
        assertTrue(restored != fragment);
        waitUntil(() -> restored.itemBlock != null && restored.itemBlock.getVisibility() == View.VISIBLE);
        assertEquals("Eagle Bowl", text(restored.itemBlock, R.id.title));
        assertEquals("Avalanche control in progress", text(restored.itemBlock, R.id.prl_message));
    }

}
