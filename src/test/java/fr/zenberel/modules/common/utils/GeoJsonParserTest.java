/*
 * Tests GeoJsonParser against a drawn map. A GeometryCollection holding a line and a multipolygon
 * is styled in one colour, added to a MapView's map, and then asked for its bounding box. Text
 * that is not JSON must add no shape and give no bounding box. Each map comes from a new MapView
 * built on the application context.
 */
package fr.zenberel.modules.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.zenberel.modules.common.utils.geojson.GeoJsonParser;

/** The GeoJSON shapes of an article's map. */
@RunWith(RobolectricTestRunner.class)
public class GeoJsonParserTest {

    private static GoogleMap map() {
        return new MapView(RuntimeEnvironment.getApplication(), null).getMap();
    }

    @Test
    public void linesAndPolygonOuterRingsAreDrawnInTheColourAndBoundTheCamera() {
        // GeoJSON coordinates are longitude then latitude, so the pair [6.2,45.3] becomes
        // LatLng(45.3, 6.2) on the map.
        GeoJsonParser parser = new GeoJsonParser("{\"type\":\"GeometryCollection\",\"geometries\":["
                + "{\"type\":\"LineString\",\"coordinates\":[[6.0,45.0],[6.2,45.3]]},"
                + "{\"type\":\"MultiPolygon\",\"coordinates\":[[[[7,46],[7.1,46],[7.1,46.1],[7,46]],[[7.02,46.02],[7.03,46.02],[7.03,46.03],[7.02,46.02]]]]}]}");
        parser.styleWithColor(Color.RED);
        GoogleMap map = map();
        parser.addToMap(map, null, null);

        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        assertEquals(new LatLng(45.3, 6.2), map.getPolylines().get(0).getPoints().get(1));
        assertEquals(1, map.getPolygons().size());
        // The fill is the style colour at alpha 0x40, about a quarter opaque, while the line keeps
        // full red.
        assertEquals(Color.argb(0x40, 255, 0, 0), map.getPolygons().get(0).getFillColor());
        // The bounds cover both shapes: the south-west corner comes from the line's first point
        // (45.0, 6.0) and the north-east corner from the polygon's corner (46.1, 7.1).
        LatLngBounds box = parser.getBoundingBox();
        assertEquals(new LatLng(45.0, 6.0), box.southwest);
        assertEquals(new LatLng(46.1, 7.1), box.northeast);
    }

    @Test
    public void aTextThatIsNotGeoJsonGivesNoShapeAndNoBounds() {
        GeoJsonParser parser = new GeoJsonParser("not json");
        GoogleMap map = map();
        parser.addToMap(map, null, null);
        assertTrue(map.getMarkers().isEmpty() && map.getPolygons().isEmpty() && map.getPolylines().isEmpty());
        // With nothing added to bound, getBoundingBox throws IllegalStateException.
        assertThrows(IllegalStateException.class, parser::getBoundingBox);
    }
}
