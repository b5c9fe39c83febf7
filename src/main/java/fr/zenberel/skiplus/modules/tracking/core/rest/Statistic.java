/*
 * Holds one ski day read from the Ski+ server: its date as separate day, month and year, totals
 * such as lifts, distance, top speed and altitude, the points earned, and its list of sessions.
 * TrackingRestService.sendStatistic sends a day back under these same field names.
 */
package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A ski day of the user on the Ski+ server, with its sessions.
 */
public class Statistic implements Serializable {
    /**
     * Calendar parts are kept as plain ints; nothing here checks their ranges.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Seconds.
     */
    private int duree;
    private int nbLift;
    private int pointsBadges;
    private int pointsDenivele;
    private int idStation;
    /**
     * Metres.
     */
    private float dist;
    private double altMax;
    /**
     * Metres per second.
     */
    private float speedMax;
    private double denivele;
    /**
     * Empty by default, so a day that arrives without sessions reads as an empty list.
     */
    private List<Track> tracks = new ArrayList<>();

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getDuree() {
        return duree;
    }

    public int getNbLift() {
        return nbLift;
    }

    public int getPointsBadges() {
        return pointsBadges;
    }

    public int getPointsDenivele() {
        return pointsDenivele;
    }

    public int getIdStation() {
        return idStation;
    }

    public float getDist() {
        return dist;
    }

    public double getAltMax() {
        return altMax;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    public double getDenivele() {
        return denivele;
    }

    public List<Track> getTracks() {
        return tracks;
    }

}
