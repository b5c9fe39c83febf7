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
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.ui.WebViewFragment;
import fr.zenberel.modules.runwaymap.ModuleRunwayMapFactory;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.model.MarkerHolder;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;
import fr.zenberel.stub.backend.DataStore;

/** The runway map's jobs, from the app's start (menu row "Runway map") with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RunwayMapJobsTest extends RunwayMapTestSupport {

    @Test
    public void theMapShowsTheImageTheWaysAndOneMarkerPerWayColouredByCategoryWithItsState() {
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.map.getTileView().getVisibility());
        waitUntil(() -> fragment.map.getTileView().getSWidth() == 400);
        assertEquals(8, holders(fragment).size());
        MarkerHolder closedSlope = holder(fragment, 102, TileMarker.MapType.SCHEDULE);
        assertEquals(WayState.CLOSED.getIconRes(), iconOf(closedSlope.view));
        assertEquals(0xFF1E88E5, ((GradientDrawable) closedSlope.view.getBackground()).getColor().getDefaultColor());
        assertEquals(View.VISIBLE, closedSlope.view.getVisibility());
        // the groomed, open slope shows its grooming marker instead of its state marker
        assertEquals(View.VISIBLE, holder(fragment, 101, TileMarker.MapType.TAMPING).view.getVisibility());
        assertEquals(View.GONE, holder(fragment, 101, TileMarker.MapType.SCHEDULE).view.getVisibility());
        // 3 slopes and 2 lifts drawn; Riva Ridge has no label position, so 2 + 2 labels
        Object tileView = fragment.map.getTileView();
        assertEquals(3, ((List<?>) field(tileView, "slopePainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "liftPainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "slopeLabelPainters")).size());
        assertEquals(2, ((List<?>) field(tileView, "liftLabelPainters")).size());
    }

    @Test
    public void theStatesAreFetchedAgainAfterAMinute() throws Exception {
        RunwayMapFragment fragment = openMap();
        assertEquals(WayState.CLOSED.getIconRes(), iconOf(holder(fragment, 102, TileMarker.MapType.SCHEDULE).view));
        com.fasterxml.jackson.databind.node.ObjectNode data = (com.fasterxml.jackson.databind.node.ObjectNode)
                new com.fasterxml.jackson.databind.ObjectMapper().readTree(new java.io.File(System.getProperty("stub.data"), "runwaymap/map-7.json"));
        ((com.fasterxml.jackson.databind.node.ObjectNode) data.get("runways").get("ways").get("102")).put("state", "open");
        DataStore.write("runwaymap/map-7.json", data);
        long start = System.currentTimeMillis();
        waitUntil(() -> iconOf(holder(fragment, 102, TileMarker.MapType.SCHEDULE).view) == WayState.OPEN.getIconRes(), 80);
        assertTrue(System.currentTimeMillis() - start > 50000);
    }

    @Test
    public void tappingAMarkerShowsItsPopupAndBorderUntilClosed() {
        RunwayMapFragment fragment = openMap();
        MarkerHolder gondola = holder(fragment, 201, TileMarker.MapType.SCHEDULE);
        gondola.view.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.itemBlock.getVisibility());
        assertEquals("Eagle Bahn Gondola", text(fragment.itemBlock, R.id.title));
        assertEquals("Open · 08:30 - 16:30 · Wait 5 min", text(fragment.itemBlock, R.id.prl_state_text));
        int primary = fragment.requireContext().getColor(fr.zenberel.app.R.color.app_primary);
        assertEquals(primary, shadowOf((GradientDrawable) gondola.view.getBackground()).getStrokeColor());

        fragment.itemBlock.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, fragment.itemBlock.getVisibility());
        assertEquals(0xFFFFFFFF, shadowOf((GradientDrawable) gondola.view.getBackground()).getStrokeColor());

        holder(fragment, 102, TileMarker.MapType.SCHEDULE).view.performClick();
        idle();
        assertEquals("Eagle Bowl", text(fragment.itemBlock, R.id.title));
        tap(fragment.map.getTileView(), 5, 5);
        assertEquals(View.GONE, fragment.itemBlock.getVisibility());

        holder(fragment, 401, TileMarker.MapType.CLASSIC).view.performClick();
        idle();
        assertEquals("Eagle's Nest Restaurant", text(fragment.itemBlock, R.id.title));
        assertEquals(View.VISIBLE, fragment.itemBlock.findViewById(R.id.info).getVisibility());
    }

    @Test
    public void searchingListsNameMatchesFirstAndATapSelectsTheMarker() {
        RunwayMapFragment fragment = openMap();
        fragment.searchBlock.getRootView().findViewById(R.id.searchButton).performClick();
        fragment.searchText.setText("lio");
        RecyclerView list = fragment.searchList;
        assertEquals(4, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("Lionshead Link", text(list.getChildAt(0), fr.zenberel.components.runwaymap.R.id.title));
        assertEquals("Lionshead", text(list.getChildAt(1), fr.zenberel.components.runwaymap.R.id.subTitle));

        list.getChildAt(1).performClick();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Eagle Bahn Gondola", text(fragment.itemBlock, R.id.title));

        fragment.searchText.setText("li");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void untickingACategoryInTheFilterSheetHidesItsMarkers() {
        RunwayMapFragment fragment = openMap();
        fragment.openFilterButton.performClick();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(fragment.filterBottomSheet);
        waitUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        ViewGroup lifts = (ViewGroup) fragment.filterList.getChildAt(1);
        assertEquals("Lifts", text(lifts, R.id.text));
        ((CompoundButton) lifts.findViewById(R.id.checkbox)).performClick();
        assertEquals(View.GONE, holder(fragment, 201, TileMarker.MapType.SCHEDULE).view.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, 102, TileMarker.MapType.SCHEDULE).view.getVisibility());
    }

    @Test
    public void helpShowsTheLegendWithItsElevenRows() {
        RunwayMapFragment fragment = openMap();
        fragment.help.performClick();
        assertEquals(View.VISIBLE, fragment.helpView.getVisibility());
        assertEquals(11, ((RecyclerView) fragment.helpView.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void theUserMarkerFollowsAGpsFixInsideTheMapAndTheButtonTellsWhyOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.location_button.getVisibility());

        shadowOf(gps).simulateLocation(fix(39.615, -106.37));
        waitUntil(() -> field(fragment.map, "userMarker") != null);
        fragment.location_button.performClick();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(gps).simulateLocation(fix(40.2, -105.0));
        idle();
        assertNull(field(fragment.map, "userMarker"));
        fragment.location_button.performClick();
        assertEquals(app.getString(R.string.lp_runway_user_too_far), ShadowToast.getTextOfLatestToast());

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        fragment.location_button.performClick();
        assertEquals(app.getString(R.string.lp_runway_no_available_gps_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHdButtonDownloadsTheHdImageAndThenHides() {
        RunwayMapFragment fragment = openMap();
        assertEquals(View.VISIBLE, fragment.hd_button_container.getVisibility());
        fragment.hd_button.performClick();
        waitUntil(() -> fragment.hd_button_container.getVisibility() == View.GONE);
        waitUntil(() -> fragment.map.getTileView().getSWidth() == 800);
        assertTrue(new java.io.File(fragment.requireContext().getFilesDir(), "runwaymap/7_hd").length() > 0);
    }

    @Test
    public void theShazamCardOpensItsPageAndTheFriendsButtonHandsAFriendsMapToTheApp() throws Exception {
        List<BaseItem> asked = new ArrayList<>();
        Config.getInstance().load(RuntimeEnvironment.getApplication(), fr.zenberel.app.R.raw.app_config,
                Collections.singletonList(new ModuleRunwayMapFactory() {
                    @Override
                    public Object startModule(Context context, BaseItem item, Action action) {
                        asked.add(item);
                        return super.startModule(context, item, action);
                    }
                }));
        RunwayMapFragment fragment = openMap();
        fragment.friendsButton.performClick();
        FriendsMap friendsMap = (FriendsMap) asked.get(asked.size() - 1);
        assertEquals(7, friendsMap.getMap().getId());

        fragment.shazamButton.performClick();
        idle();
        assertTrue(shown() instanceof WebViewFragment);
    }

    @Test
    public void rotationKeepsTheSelectedMarker() {
        RunwayMapFragment fragment = openMap();
        holder(fragment, 102, TileMarker.MapType.SCHEDULE).view.performClick();
        idle();
        controller.recreate();
        RunwayMapFragment restored = (RunwayMapFragment) shown();
        assertTrue(restored != fragment);
        waitUntil(() -> restored.itemBlock != null && restored.itemBlock.getVisibility() == View.VISIBLE);
        assertEquals("Eagle Bowl", text(restored.itemBlock, R.id.title));
        assertEquals("Avalanche control in progress", text(restored.itemBlock, R.id.prl_message));
    }

}
