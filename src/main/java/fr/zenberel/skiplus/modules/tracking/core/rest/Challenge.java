package fr.zenberel.skiplus.modules.tracking.core.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Challenge as the Ski+ server gives it, with its own state for the user. Dates in seconds.
 */
public class Challenge implements Serializable {
    private int id;
    private String name;
    private long dateObtained;
    private String background;
    private String desc;
    private long from;
    private long to;
    private String image;
    private int nbDays;
    private boolean obtained;
    private String giftDesc;
    private String backgroundColor;
    private String backgroundRect;
    private String imageRect;
    private String giftUrl;
    /**
     * Share of its badges (percent) that wins it; null when the server leaves it out.
     */
    private Integer percentage;
    /**
     * Null when the server leaves it out.
     */
    @JsonProperty("root")
    private Boolean root;
    /**
     * Null for a challenge of no station.
     */
    private Integer idStation;
    /**
     * Ids of its child challenges.
     */
    private List<Integer> idChallenges = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDateObtained() {
        return dateObtained;
    }

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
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

    public int getNbDays() {
        return nbDays;
    }

    public boolean isObtained() {
        return obtained;
    }

    public String getGiftDesc() {
        return giftDesc;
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

    public String getGiftUrl() {
        return giftUrl;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public Boolean isRoot() {
        return root;
    }

    public Integer getIdStation() {
        return idStation;
    }

    public List<Integer> getIdChallenges() {
        return idChallenges;
    }

}
