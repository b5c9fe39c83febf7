/*
 * Runway map response: categories are read from the carouselIcons JSON key, along with a zoom
 * area, two zoom thresholds and other fields.
 */
package fr.zenberel.modules.runwaymap.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Runways {

    @JsonProperty("carouselIcons")
    private ArrayList<Category> categories;

    private ZoomArea zoomArea;

    /**
     * Both zoom thresholds keep their initializer value of 100 when the JSON omits them, because
     * Jackson writes only the fields present in the input.
     */
    private float zoomLevelSlope = 100.f;

    private float wayNameZoomLevel = 100.f;

    private String vailShazamUrl;

    private boolean myFriendsRedirection;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ZoomArea getZoomArea() {
        return zoomArea;
    }

    public float getZoomLevelSlope() {
        return zoomLevelSlope;
    }

    public float getWayNameZoomLevel() {
        return wayNameZoomLevel;
    }

    public String getVailShazamUrl() {
        return vailShazamUrl;
    }

    public boolean isMyFriendsRedirection() {
        return myFriendsRedirection;
    }
}
