/*
 * One row of a ranking, read and written through plain getters and setters. Unknown fields in the
 * incoming data are ignored. RankAdapter reads each field to fill a cell.
 */
package fr.zenberel.skiplus.modules.ranking.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One skier of a ranking: their place, name, picture (a path of the Ski+ web service) and the value of the
 * ranking's mode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rank {

    /**
     * The place. RankAdapter shows a medal instead of the number for places 1 to 3.
     */
    private int rank;
    private int userId;
    private String firstname;
    private String name;
    /**
     * Path appended to the web service base URL. When null, RankAdapter shows the default profile
     * drawable.
     */
    private String picture;
    /**
     * Its meaning follows the ranking's RankMode: points, or metres of vertical drop or distance.
     */
    private double value;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
