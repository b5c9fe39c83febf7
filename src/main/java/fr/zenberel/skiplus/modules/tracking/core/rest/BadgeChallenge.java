/*
 * Holds the look (image, background, colours, description) that a badge takes for one challenge,
 * keyed by idChallenge; Badge.getChallenges lists them. Only deserialization sets the fields,
 * which have getters and no setters.
 */
package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;

/**
 * A challenge that a badge counts for, with the badge's look in it.
 */
public class BadgeChallenge implements Serializable {
    private int idChallenge;
    private String image;
    private String background;
    private String desc;
    private String backgroundColor;
    private String backgroundRect;

    public int getIdChallenge() {
        return idChallenge;
    }

    public String getImage() {
        return image;
    }

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundRect() {
        return backgroundRect;
    }

}
