/*
 * Stores one latitude and longitude point of a station's outline in its own table, tied to its
 * Station by the station id column.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One point of a station's outline.
 */
@DatabaseTable
public class Location implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    /**
     * Without foreignAutoRefresh, a Location read from the database gets a Station that holds only
     * its id; its other fields stay at their defaults until refreshed through the Station DAO.
     */
    @DatabaseField(foreign = true)
    private Station station;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

}
