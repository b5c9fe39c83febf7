package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;

/**
 * Point of a station's outline as the Ski+ server gives it.
 */
public class Location implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

}
