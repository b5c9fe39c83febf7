/*
 * Stores one challenge as an ORMLite row, with getters and setters and no logic of its own.
 * Besides the data that comes from the server, it caches progress on the device: nbBadge,
 * nbBadgeWon, percentage, obtained and dateObtained. Its badges come through BadgeChallenge rows
 * and its child challenges through ChallengeChallenge rows. Both are foreign collections keyed on
 * this challenge's id; they are filled only for objects read through a DAO.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A challenge: a group of badges (and of child challenges) to win.
 */
@DatabaseTable
public class Challenge implements Serializable {

    /**
     * With id = true the key is not generated, so the id from the server must be set before the
     * row is created.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private long dateObtained;
    @DatabaseField
    private String background;
    @DatabaseField
    private String description;
    /**
     * Stored in the column dateFrom, so queries that name columns must use dateFrom.
     */
    @DatabaseField(columnName = "dateFrom")
    private long from;
    /**
     * Stored in the column dateTo, so queries that name columns must use dateTo.
     */
    @DatabaseField(columnName = "dateTo")
    private long to;
    @DatabaseField
    private String image;
    @DatabaseField
    private int nbDays;
    /**
     * setObtained and setDateObtained are independent, so code that records a win must set both.
     */
    @DatabaseField
    private boolean obtained;
    @DatabaseField
    private String giftDesc;
    @DatabaseField
    private String backgroundColor;
    @DatabaseField
    private String backgroundRect;
    @DatabaseField
    private String imageRect;
    @DatabaseField
    private String giftUrl;
    /**
     * Stored in the column position, so queries and orderBy clauses must use that name, not order.
     */
    @DatabaseField(columnName = "position")
    private int order;
    /**
     * Share of its badges (percent) that wins the challenge; 100 unless the server says otherwise.
     */
    @DatabaseField
    private int percentageToWin = 100;
    /**
     * Progress towards winning, percent of percentageToWin (over 100 once won): computePercentage.
     */
    @DatabaseField
    private float percentage;
    @DatabaseField
    private boolean root;
    /**
     * foreignAutoRefresh loads the whole Station when a Challenge is read; the column holds only
     * the station id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Station station;
    /**
     * A stored count: nothing here recomputes it from badgeChallengeList, so it changes only when
     * setNbBadge is called.
     */
    @DatabaseField
    private int nbBadge;
    /**
     * A stored count like nbBadge, updated only through setNbBadgeWon.
     */
    @DatabaseField
    private int nbBadgeWon;
    /**
     * Links to the child challenges.
     */
    @ForeignCollectionField(foreignFieldName = "parent")
    private ForeignCollection<ChallengeChallenge> challenges;
    /**
     * The foreignFieldName must match the field name in BadgeChallenge. The collection is lazy, so
     * each iteration queries the links whose challenge column holds this id.
     */
    @ForeignCollectionField(foreignFieldName = "challenge")
    private ForeignCollection<BadgeChallenge> badgeChallengeList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateObtained() {
        return dateObtained;
    }

    public void setDateObtained(long dateObtained) {
        this.dateObtained = dateObtained;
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

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getNbDays() {
        return nbDays;
    }

    public void setNbDays(int nbDays) {
        this.nbDays = nbDays;
    }

    public boolean isObtained() {
        return obtained;
    }

    public void setObtained(boolean obtained) {
        this.obtained = obtained;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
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

    public String getImageRect() {
        return imageRect;
    }

    public void setImageRect(String imageRect) {
        this.imageRect = imageRect;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPercentageToWin() {
        return percentageToWin;
    }

    public void setPercentageToWin(int percentageToWin) {
        this.percentageToWin = percentageToWin;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public int getNbBadge() {
        return nbBadge;
    }

    public void setNbBadge(int nbBadge) {
        this.nbBadge = nbBadge;
    }

    public int getNbBadgeWon() {
        return nbBadgeWon;
    }

    public void setNbBadgeWon(int nbBadgeWon) {
        this.nbBadgeWon = nbBadgeWon;
    }

    /**
     * Null for a Challenge built with new; for one read from a DAO it is lazy, and each
     * ChallengeChallenge it returns has its parent and child challenges fully loaded.
     */
    public ForeignCollection<ChallengeChallenge> getChallenges() {
        return challenges;
    }

    /**
     * Null for a Challenge built with new. For one read from a DAO, iterating it queries the
     * database each time, and a loop that stops early should close the iterator so its cursor is
     * released.
     */
    public ForeignCollection<BadgeChallenge> getBadgeChallengeList() {
        return badgeChallengeList;
    }

}
