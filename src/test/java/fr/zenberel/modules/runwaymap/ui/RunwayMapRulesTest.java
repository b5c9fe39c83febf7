/*
 * Checks the runway map's rules against edited copies of the stub backend's map data. Each test
 * reads map 7's JSON from the directory named by the stub.data system property and changes one
 * field. It then writes the result back through DataStore and opens the map with the support
 * class's openMap. The support class resets DataStore before every test, so an edit lasts only for
 * the test that made it. The projection test skips the screen and turns the slopeMap node straight
 * into a SlopeMap.
 */
package fr.zenberel.modules.runwaymap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import fr.zenberel.components.runwaymap.core.model.SlopeMap;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.stub.backend.DataStore;

/** The rules and error paths the runway map's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RunwayMapRulesTest extends RunwayMapTestSupport {

    /**
     * One mapper both reads the data file as a tree and converts its slopeMap node into a
     * SlopeMap.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Returns a fresh, editable tree on each call; edits reach the app only once written through
     * DataStore.write. The cast assumes the file's top level is a JSON object.
     */
    private static ObjectNode mapData() throws Exception {
        return (ObjectNode) JSON.readTree(new File(System.getProperty("stub.data"), "runwaymap/map-7.json"));
    }

    /**
     * A null slopeMap makes the first load end in ERROR with the retry button shown. After
     * DataStore.reset the retry loads whole data, and the state turns DATA once the eight markers
     * are held.
     */
    @Test
    public void aMissingSlopeMapShowsTheRetryButtonWhichLoadsTheMapOnceTheBackendAnswers() throws Exception {
        ObjectNode broken = mapData();
        broken.putNull("slopeMap");
        DataStore.write("runwaymap/map-7.json", broken);
        RunwayMapFragment fragment = openMap();
        assertEquals(UIStateDelegate.UIState.ERROR, fragment.map.getState());
        View retry = fragment.map.findViewById(fr.zenberel.components.runwaymap.R.id.download_sd_level_button);
        assertTrue(retry.isShown());

        // The reset has to come before the tap, or the reload would meet the null slopeMap again.
        DataStore.reset();
        tap(retry);
        // waitUntil keeps idling the main looper and drawing frames so the asynchronous reload can
        // finish, and fails after 15 seconds.
        waitUntil(() -> holders(fragment).size() == 8);
        assertEquals(UIStateDelegate.UIState.DATA, fragment.map.getState());
    }

    /**
     * An empty sources map still ends in DATA rather than ERROR, with no marker holders and with
     * both the bottom buttons and the help hidden.
     */
    @Test
    public void withoutTheRunwaysTheMapShowsNoMarkerAndNoButtons() throws Exception {
        DataStore.write("runwaymap/sources.json", Collections.emptyMap());
        RunwayMapFragment fragment = openMap();
        assertEquals(UIStateDelegate.UIState.DATA, fragment.map.getState());
        assertTrue(holders(fragment).isEmpty());
        assertEquals(View.GONE, fragment.bottomButtons.getVisibility());
        assertEquals(View.GONE, fragment.help.getVisibility());
    }

    /**
     * Way 101, set to closed, loses its TAMPING marker but keeps its SCHEDULE one. Way 201, marked
     * groomed, shows its TAMPING marker.
     */
    @Test
    public void groomingMarkersShowForOpenSlopesAndForOtherWaysButNotForClosedSlopes() throws Exception {
        ObjectNode data = mapData();
        ObjectNode ways = (ObjectNode) data.get("runways").get("ways");
        ((ObjectNode) ways.get("101")).put("state", "closed");
        ((ObjectNode) ways.get("201")).put("groomed", true);
        DataStore.write("runwaymap/map-7.json", data);
        RunwayMapFragment fragment = openMap();
        assertEquals(View.GONE, holder(fragment, 101, TileMarker.MapType.TAMPING).view.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, 101, TileMarker.MapType.SCHEDULE).view.getVisibility());
        assertEquals(View.VISIBLE, holder(fragment, 201, TileMarker.MapType.TAMPING).view.getVisibility());
    }

    /**
     * The projection takes latitude first: (39.643, -106.41) lands near (0.1, 0.1) of the image,
     * within 0.001. The same numbers swapped, or a latitude of 39.70, fall outside and give null.
     */
    @Test
    public void positionsAreProjectedLatitudeFirstAndOutsideTheTrianglesAreNull() throws Exception {
        SlopeMap slopeMap = JSON.treeToValue(mapData().get("slopeMap"), SlopeMap.class);
        PointF nearTopLeft = slopeMap.getCoordinatesOnImage(39.643, -106.41);
        assertEquals(0.1f, nearTopLeft.x, 0.001f);
        assertEquals(0.1f, nearTopLeft.y, 0.001f);
        assertNull(slopeMap.getCoordinatesOnImage(-106.41, 39.643));
        assertNull(slopeMap.getCoordinatesOnImage(39.70, -106.41));
    }

    /**
     * Open lift 201 shows the wait "5" with its image gone. Its unit label fits the measured width
     * of "min" and stays inside the 32-wide marker.
     */
    @Test
    public void aLiftShowsItsWaitWhenOpenAndItsStateOtherwise() {
        RunwayMapFragment fragment = openMap();
        View gondola = holder(fragment, 201, TileMarker.MapType.SCHEDULE).view;
        assertEquals("5", text(gondola, R.id.text));
        assertEquals(View.GONE, gondola.findViewById(R.id.image).getVisibility());
        // the marker keeps its 32dp, and its "min" shows whole inside it
        android.widget.TextView unit = gondola.findViewById(R.id.unit);
        assertEquals(32, gondola.getWidth());
        assertTrue(unit.getWidth() >= unit.getPaint().measureText("min"));
        assertTrue(unit.getLeft() >= 0 && unit.getRight() <= gondola.getWidth() && unit.getBottom() <= gondola.getHeight());
        // For stopped lift 202 the text is gone, and the icon is compared by the resource id that
        // its drawable was created from.
        View stopped = holder(fragment, 202, TileMarker.MapType.SCHEDULE).view;
        assertEquals(View.GONE, stopped.findViewById(R.id.text).getVisibility());
        assertEquals(fr.zenberel.components.runwaymap.core.model.WayState.STOPPED.getIconRes(), iconOf(stopped));
    }
}
