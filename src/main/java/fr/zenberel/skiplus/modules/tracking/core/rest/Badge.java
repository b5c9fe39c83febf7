/*
 * Holds one badge as read from the Ski+ server: its look (images, colours, rectangles), its
 * validity window from/to, its award criteria, and the user's own state (obtained, dateObtained).
 * No constructor or setters are declared, so values come only from deserializing the server's
 * answer, and the getters just return them. AllBadgesResponse carries lists of these.
 */
package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Badge as the Ski+ server gives it, with its own state for the user. Dates in seconds, 0 when unset.
 */
public class Badge implements Serializable {
    private int id;
    private String name;
    private int points;
    private String background;
    private String desc;
    private long dateObtained;
    private long from;
    private long to;
    private String image;
    private boolean obtained;
    private String criteriaType;
    private String criteriaValue;
    private String backgroundColor;
    private String backgroundRect;
    private String imageRect;
    private String libelleGain;
    private boolean pushGain;
    /**
     * 0 for a badge of no station.
     */
    private int idStation;
    /**
     * Starts as an empty list, so an answer without this field leaves getChallenges non-null and
     * empty.
     */
    private List<BadgeChallenge> challenges = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
    }

    public long getDateObtained() {
        return dateObtained;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public String getImage() {
        return image;
    }

    public boolean isObtained() {
        return obtained;
    }

    public String getCriteriaType() {
        return criteriaType;
    }

    public String getCriteriaValue() {
        return criteriaValue;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundRect() {
        return backgroundRect;
    }

    public String getImageRect() {
        return imageRect;
    }

    public String getLibelleGain() {
        return libelleGain;
    }

    public boolean isPushGain() {
        return pushGain;
    }

    public int getIdStation() {
        return idStation;
    }

    /**
     * Returns the badge's own list, not a copy, so changes made by a caller show in the badge.
     */
    public List<BadgeChallenge> getChallenges() {
        return challenges;
    }

}
