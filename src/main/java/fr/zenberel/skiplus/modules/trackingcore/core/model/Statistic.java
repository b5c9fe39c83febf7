/*
 * Stores one ski day per row: the date split into day, month and year; the owning user and
 * station; that day's totals; and a lazy collection of TrackingFile sessions that point back at
 * it. AccruedStatistic.add reads distance, denivele, nbDown and the two maxima from each row to
 * build season totals.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One ski day of a user (local date), with the tracking sessions of that day.
 */
@DatabaseTable
public class Statistic implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Not auto-refreshed: a Statistic read from the database gets a User that holds only its id.
     */
    @DatabaseField(foreign = true)
    private User user;
    /**
     * Auto-refreshed: reading a row loads the whole Station, and the column holds only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Station station;
    /**
     * The date is kept as three ints rather than a timestamp, so finding a given day means
     * matching day, month and year together.
     */
    @DatabaseField
    private int day;
    /**
     * 1 to 12
     */
    @DatabaseField
    private int month;
    @DatabaseField
    private int year;
    /**
     * True once the Ski+ server has this day as it is here.
     */
    @DatabaseField
    private boolean sent;
    /**
     * Seconds.
     */
    @DatabaseField
    private int duration;
    /**
     * Added up across days by AccruedStatistic.add.
     */
    @DatabaseField
    private int nbDown;
    @DatabaseField
    private int pointsBadges;
    @DatabaseField
    private int pointsDenivele;
    /**
     * Metres.
     */
    @DatabaseField
    private float distance;
    /**
     * Vertical drop, metres.
     */
    @DatabaseField
    private double denivele;
    /**
     * Metres.
     */
    @DatabaseField
    private double maxAltitude;
    /**
     * Metres per second.
     */
    @DatabaseField
    private float maxSpeed;
    /**
     * With no foreignFieldName, ORMLite links this to the field of type Statistic in TrackingFile.
     * The collection is lazy and is null on an object built with new.
     */
    @ForeignCollectionField
    private ForeignCollection<TrackingFile> trackings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * For example, 5400 is 1 h 30 min.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNbDown() {
        return nbDown;
    }

    public void setNbDown(int nbDown) {
        this.nbDown = nbDown;
    }

    public int getPointsBadges() {
        return pointsBadges;
    }

    public void setPointsBadges(int pointsBadges) {
        this.pointsBadges = pointsBadges;
    }

    public int getPointsDenivele() {
        return pointsDenivele;
    }

    public void setPointsDenivele(int pointsDenivele) {
        this.pointsDenivele = pointsDenivele;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getDenivele() {
        return denivele;
    }

    public void setDenivele(double denivele) {
        this.denivele = denivele;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    /**
     * To show km/h, multiply by 3.6: 12.5 m/s is 45 km/h.
     */
    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public ForeignCollection<TrackingFile> getTrackings() {
        return trackings;
    }

}
