/*
 * Exercises the Ski+ model under Robolectric: SkiPlusConfiguration read from a source's JSON
 * parameters, with and without settings, and the station outline check and current-station lookup
 * once stations are loaded from the stub backend. The configuration helper parses a JSON string
 * into a map and wraps it in a source with id 50, so both settings tests go through the same
 * constructor. The station test calls freshDevice first so the process-wide database helper is
 * rebuilt for this test's app, and it runs the station update on its own thread before any lookup.
 */
package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.SkiPlusTestSupport.freshDevice;
import static fr.zenberel.skiplus.modules.tracking.SkiPlusTestSupport.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

@RunWith(RobolectricTestRunner.class)
public class SkiPlusModelTest {

    /** A SKI_PLUS source as Config builds it from the configuration file's "parameters". */
    @SuppressWarnings("unchecked")
    private static SkiPlusConfiguration configuration(String parameters) throws Exception {
        // Jackson turns the JSON object into a map of plain values (numbers, booleans, nested
        // maps), the shape a source's parameters take here.
        Map<String, Object> values = new ObjectMapper().readValue(parameters, Map.class);
        // The source gets id 50, type SKI_PLUS and a null last argument; getSourceId below must
        // give back that 50.
        return new SkiPlusConfiguration(new Source(50, ModuleType.SKI_PLUS, "Ski+", values, null));
    }

    @Test
    public void aSkiPlusSourceGivesItsSettings() throws Exception {
        SkiPlusConfiguration configuration = configuration("{\"zoneId\": 3, \"displaySpeed\": false,"
                + " \"stopTrackingWhenLeavingPerimeter\": true, \"mode\": \"FRIENDS\","
                + " \"skipluscategories\": {\"RANKING\": true, \"POINTS\": true, \"BRAND\": false}}");

        assertEquals(50, configuration.getSourceId());
        assertEquals(3, configuration.getZoneId());
        assertFalse(configuration.shouldDisplaySpeed());
        assertTrue(configuration.shouldStopTrackingWhenLeavingPerimeter());
        assertEquals(SkiPlusConfiguration.Mode.FRIENDS, configuration.getMode());
        // Only categories set to true are visible, so BRAND is left out, and the list comes back
        // as POINTS then RANKING rather than in the JSON's RANKING-then-POINTS order.
        assertEquals(List.of(SkiPlusConfiguration.Category.POINTS, SkiPlusConfiguration.Category.RANKING),
                configuration.getVisibleCategories());
    }

    @Test
    public void aSourceWithoutSettingsGetsTheDefaults() throws Exception {
        // An unknown mode name falls back to SKI rather than failing, and the missing keys give
        // speed shown, no stop at the perimeter and no visible categories.
        SkiPlusConfiguration configuration = configuration("{\"mode\": \"NO_SUCH_MODE\"}");

        assertTrue(configuration.shouldDisplaySpeed());
        assertFalse(configuration.shouldStopTrackingWhenLeavingPerimeter());
        assertEquals(SkiPlusConfiguration.Mode.SKI, configuration.getMode());
        assertTrue(configuration.getVisibleCategories().isEmpty());
    }

    @Test
    public void aPointIsInAStationOnlyInsideItsOutline() throws Exception {
        Context context = freshDevice();
        // inBackground joins the thread for up to 30 s and rethrows anything the update threw, so
        // the lookups below only run against loaded stations.
        inBackground(() -> new TrackingDBService(context).updateStations());
        Station summit = TrackingDBHelper.getInstance(context).searchStationWithId(184);

        // At the same longitude, latitude 39.60 lies inside station 184's outline and 39.70 lies
        // outside it.
        assertTrue(summit.isLocationInShape(39.60, -106.35));
        assertFalse(summit.isLocationInShape(39.70, -106.35));
        // in the box of the L-shaped outline, in its cut-out corner
        assertFalse(summit.isLocationInShape(39.63, -106.33));
        // getCurrentStation picks the station whose outline holds the point: the point inside 184
        // gives 184, and 45.92, 6.87 gives the other loaded station, 185.
        assertEquals(184, StationHelper.getCurrentStation(context, 39.60, -106.35).getId());
        assertEquals(185, StationHelper.getCurrentStation(context, 45.92, 6.87).getId());
    }
}
