/*
 * Stores the many-to-many link between a Badge and a Challenge as a table of its own. Each row
 * points at one of each and carries the image, background and description used when the badge is
 * shown inside that challenge. Challenge reads these rows through its badgeChallengeList
 * collection.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Link between a badge and a challenge that it counts for, with the look of the badge in it.
 */
@DatabaseTable
public class BadgeChallenge implements Serializable {

    /**
     * The database assigns this id when the row is created, and ORMLite writes it back onto the
     * object, so a new link starts at 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Both links auto-refresh, so reading a row loads the full Badge and Challenge.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Badge badge;
    /**
     * Challenge's badgeChallengeList names this field as its foreignFieldName, so renaming it
     * breaks that collection.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Challenge challenge;
    @DatabaseField
    private String image;
    @DatabaseField
    private String background;
    @DatabaseField
    private String description;
    @DatabaseField
    private String backgroundColor;
    @DatabaseField
    private String backgroundRect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public Challenge getChallenge() {
        return challenge;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundRect() {
        return backgroundRect;
    }

    public void setBackgroundRect(String backgroundRect) {
        this.backgroundRect = backgroundRect;
    }

}
