/*
 * Holds one recorded point as plain fields, read and written as part of a session's JSON file.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import java.io.Serializable;

/**
 * One GPS point of a tracking session.
 */
public class TrackingPosition implements Serializable {

    private double lat;
    private double lng;
    /**
     * Altitude, metres.
     */
    private double alt;
    /**
     * Speed, metres per second.
     */
    private float s;
    /**
     * Time, seconds.
     */
    private long t;

    /**
     * Lets Jackson build an empty point from a file and then set its fields.
     */
    public TrackingPosition() {
    }

    public TrackingPosition(double lat, double lng, double alt, float s, long t) {
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
        this.s = s;
        this.t = t;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getAlt() {
        return alt;
    }

    public float getS() {
        return s;
    }

    public long getT() {
        return t;
    }
}
