/*
 * Holds one resort as returned in the tracking REST service's station list, exposed only through
 * getters. TrackingDBService copies each field into the local Station model, turning alt, lat and
 * lng into altitude, latitude and longitude and the two time fields into LocalTime values.
 */
package fr.zenberel.skiplus.modules.tracking.core.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Station implements Serializable {
    private int id;
    private String name;
    private String idFlux;
    private float alt;
    private double lat;
    private double lng;
    private boolean estFictive;
    private String image;
    private String urlImageApplication;
    private String appIdAndroid;
    private String appUrlAndroid;
    /**
     * Starts as an empty list, so a station that arrives with no shape points still returns a
     * list; TrackingDBService also checks it for null before copying the points.
     */
    private List<Location> shape = new ArrayList<>();
    @JsonProperty("gestionRfid") // its getter reads another name
    private int gestionRfid;
    /**
     * TrackingDBService reads openTime and closeTime as milliseconds since midnight, so 32400000
     * becomes 09:00.
     */
    private int openTime;
    private int closeTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppIdAndroid() {
        return appIdAndroid;
    }

    public String getAppUrlAndroid() {
        return appUrlAndroid;
    }

    public String getIdFlux() {
        return idFlux;
    }

    public float getAlt() {
        return alt;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isEstFictive() {
        return estFictive;
    }

    public String getImage() {
        return image;
    }

    public String getUrlImageApplication() {
        return urlImageApplication;
    }

    public List<Location> getShape() {
        return shape;
    }

    public int getGestionRFID() {
        return gestionRfid;
    }

    public int getOpenTime() {
        return openTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

}
