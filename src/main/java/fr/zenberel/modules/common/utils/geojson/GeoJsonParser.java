/*
 * The constructor parses the whole text at once, walking nested objects recursively and sorting
 * every position into three lists: markers, lines and polygon outlines. Those lists change only
 * during that walk; the colour and marker icon set later are read only when addToMap draws, so
 * styleWithColor and setMarkerIcon must be called before it to take effect. getBoundingBox reads
 * the same lists, and addToMap adds new map objects on every call without removing earlier ones.
 */
package fr.zenberel.modules.common.utils.geojson;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.zenberel.modules.common.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes of a GeoJSON text (points, lines and polygons, alone, in features or in collections),
 * drawn on a map in one colour. Coordinates are [longitude, latitude]; of a polygon only the outer
 * ring is drawn. A text that is not GeoJSON gives no shape.
 */
public class GeoJsonParser {

    /**
     * Alpha of the polygon fill, 64 of 255, about a quarter opaque.
     */
    private static final int FILL_ALPHA = 0x40;

    private final List<LatLng> points = new ArrayList<>();
    private final List<List<LatLng>> lines = new ArrayList<>();
    private final List<List<LatLng>> polygons = new ArrayList<>();
    /**
     * Black until styleWithColor is called.
     */
    @ColorInt
    private int color = Color.BLACK;
    private BitmapDescriptor markerIcon;

    public GeoJsonParser(String geoJson) {
        // A JSONException anywhere stops the walk, but shapes already read stay: a broken third
        // feature still leaves the first two.
        try {
            readObject(new JSONObject(geoJson));
        } catch (JSONException e) {
            Logger.warn("Not a GeoJSON text", e);
        }
    }

    private void readObject(JSONObject object) throws JSONException {
        // A missing type matches no case, so it reaches the default branch and is only logged, not
        // thrown.
        String type = object.optString("type");
        switch (type) {
            case "FeatureCollection":
                JSONArray features = object.getJSONArray("features");
                for (int i = 0; i < features.length(); i++) {
                    readObject(features.getJSONObject(i));
                }
                break;
            case "Feature":
                // A feature whose geometry is null or absent adds nothing.
                if (!object.isNull("geometry")) {
                    readObject(object.getJSONObject("geometry"));
                }
                break;
            case "GeometryCollection":
                JSONArray geometries = object.getJSONArray("geometries");
                for (int i = 0; i < geometries.length(); i++) {
                    readObject(geometries.getJSONObject(i));
                }
                break;
            case "Point":
                // Every point becomes a marker in addToMap.
                points.add(position(object.getJSONArray("coordinates")));
                break;
            case "MultiPoint":
                points.addAll(positions(object.getJSONArray("coordinates")));
                break;
            case "LineString":
                lines.add(positions(object.getJSONArray("coordinates")));
                break;
            case "MultiLineString":
                // With outerOnly false every line is kept, each drawn as its own polyline.
                readRings(object.getJSONArray("coordinates"), lines, false);
                break;
            case "Polygon":
                readRings(object.getJSONArray("coordinates"), polygons, true);
                break;
            case "MultiPolygon":
                JSONArray multi = object.getJSONArray("coordinates");
                for (int i = 0; i < multi.length(); i++) {
                    // Each element is one polygon's array of rings, of which only the first ring
                    // is kept.
                    readRings(multi.getJSONArray(i), polygons, true);
                }
                break;
            default:
                Logger.warn("GeoJSON type left out: " + type);
        }
    }

    private static void readRings(JSONArray rings, List<List<LatLng>> into, boolean outerOnly) throws JSONException {
        // With outerOnly, Math.min keeps at most ring 0, the outer boundary, and an empty array
        // gives none; inner rings are dropped.
        for (int i = 0; i < (outerOnly ? Math.min(1, rings.length()) : rings.length()); i++) {
            into.add(positions(rings.getJSONArray(i)));
        }
    }

    private static List<LatLng> positions(JSONArray coordinates) throws JSONException {
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < coordinates.length(); i++) {
            // Each element must itself be a coordinate array, or getJSONArray throws and the whole
            // shape is lost before it is added.
            result.add(position(coordinates.getJSONArray(i)));
        }
        return result;
    }

    private static LatLng position(JSONArray coordinate) throws JSONException {
        // GeoJSON puts longitude first: [6.87, 45.92] gives latitude 45.92, longitude 6.87; a
        // third value such as altitude is ignored.
        return new LatLng(coordinate.getDouble(1), coordinate.getDouble(0));
    }

    /** Lines and polygon borders in the colour, polygons filled with it, lighter. */
    public void styleWithColor(@ColorInt int color) {
        this.color = color;
    }

    /** The icon of the points' markers (the map's default when null). */
    public BitmapDescriptor getMarkerIcon() {
        return markerIcon;
    }

    public void setMarkerIcon(BitmapDescriptor markerIcon) {
        this.markerIcon = markerIcon;
    }

    /** The bounds of all the shapes' points; throws IllegalStateException when there is none. */
    public LatLngBounds getBoundingBox() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // Line and polygon vertices count too, so the bounds also cover a text holding only lines.
        for (List<List<LatLng>> shapes : List.of(lines, polygons)) {
            for (List<LatLng> shape : shapes) {
                for (LatLng point : shape) {
                    builder.include(point);
                }
            }
        }
        return builder.build();
    }

    /**
     * Draws the shapes on the map. The markers and polygons added are also put in the given lists,
     * when there are, so that the caller can find them again.
     */
    public void addToMap(GoogleMap map, @Nullable List<Marker> markers, @Nullable List<Polygon> addedPolygons) {
        for (LatLng point : points) {
            // Markers are added in the order the points were read, so the caller's list follows
            // the GeoJSON order.
            Marker marker = map.addMarker(new MarkerOptions().position(point).icon(markerIcon));
            if (markers != null) {
                markers.add(marker);
            }
        }
        for (List<LatLng> line : lines) {
            // Polylines are not handed back to the caller.
            map.addPolyline(new PolylineOptions().addAll(line).color(color));
        }
        // Only the colour's alpha is replaced: opaque red 0xFFFF0000 gives 0x40FF0000.
        int fill = Color.argb(FILL_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
        for (List<LatLng> ring : polygons) {
            Polygon polygon = map.addPolygon(new PolygonOptions().addAll(ring).strokeColor(color).fillColor(fill));
            if (addedPolygons != null) {
                addedPolygons.add(polygon);
            }
        }
    }
}
