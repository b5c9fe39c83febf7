/*
 * Slope map as read by Jackson: the ways drawn on the map image, drawing settings, and a
 * triangulation that places geographic positions on the image. Lookups scan wayRepresentations
 * linearly and return the first match, or null.
 */
package fr.zenberel.components.runwaymap.core.model;

import android.graphics.PointF;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.components.runwaymap.TriangulationUtils;
import fr.zenberel.components.runwaymap.model.Triangulation;

import java.util.List;

public class SlopeMap {

    private int id;

    private int lumiplayResortId;

    private Triangulation triangulation;

    /**
     * Filled from the JSON key "slopes"; entries may be of any WayType, since each carries its own
     * elementType.
     */
    @JsonProperty(value = "slopes")
    private List<WayRepresentation> wayRepresentations;

    @JsonProperty(value = "dataVersion")
    private int version;

    private float wayNameSize;

    private float wayWidth;

    private boolean drawWays;

    public int getId() {
        return id;
    }

    public int getLumiplayResortId() {
        return lumiplayResortId;
    }

    public List<WayRepresentation> getWayRepresentations() {
        return wayRepresentations;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns null when no triangulation is loaded. Otherwise TriangulationUtils projects the
     * position onto image coordinates. Callers give latitude first.
     */
    public PointF getCoordinatesOnImage(double latitude, double longitude) {
        return triangulation == null ? null : TriangulationUtils.performTriangulation(triangulation, longitude, latitude);
    }

    /**
     * Stricter than getCoordinatesOnImage, which only needs a non-null triangulation; this also
     * requires the triangulation to report data.
     */
    public boolean hasLocation() {
        return triangulation != null && triangulation.hasData();
    }

    /**
     * Matches on the numeric uuid. A null list or no match yields null, and with duplicate uuids
     * the first in list order wins.
     */
    public WayRepresentation getWayRepresentation(long uuid) {
        if (wayRepresentations == null) {
            return null;
        }
        for (WayRepresentation wayRepresentation : wayRepresentations) {
            if (wayRepresentation.getUuid() == uuid) {
                return wayRepresentation;
            }
        }
        return null;
    }

    public WayRepresentation getWayRepresentation(String infoneigeId) {
        // A null id returns null rather than matching entries whose infoneigeId is also null.
        if (wayRepresentations == null || infoneigeId == null) {
            return null;
        }
        for (WayRepresentation wayRepresentation : wayRepresentations) {
            if (infoneigeId.equals(wayRepresentation.getInfoneigeId())) {
                return wayRepresentation;
            }
        }
        return null;
    }

    public float getWayNameSize() {
        return wayNameSize;
    }

    public float getWayWidth() {
        return wayWidth;
    }

    public Triangulation getTriangulation() {
        return triangulation;
    }

    public boolean isDrawWays() {
        return drawWays;
    }
}
