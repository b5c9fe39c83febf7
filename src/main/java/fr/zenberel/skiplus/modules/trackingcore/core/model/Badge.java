/*
 * Stores one badge as an ORMLite table row, one field per column, with plain getters and setters
 * and no logic of its own. The row holds the data that comes from the server (name, points,
 * criteria, images, colours), the user's state on the device (obtained, dateObtained, sent) and a
 * link to its Station. BadgeChallenge rows tie a badge to the challenges it counts for.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A badge: won when its criteria (criteriaType, criteriaValue) are met, within [from, to] when
 * those are set. Dates in seconds, 0 when unset.
 */
@DatabaseTable
public class Badge implements Serializable {

    /**
     * With id = true the database does not generate this key, so the id must be set on the object
     * before the row is created.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int points;
    @DatabaseField
    private String background;
    @DatabaseField
    private String description;
    @DatabaseField
    private long dateObtained;
    /**
     * Stored in the column dateFrom, so queries that name columns must use dateFrom, not from.
     */
    @DatabaseField(columnName = "dateFrom")
    private long from;
    /**
     * Stored in the column dateTo, so queries that name columns must use dateTo, not to.
     */
    @DatabaseField(columnName = "dateTo")
    private long to;
    @DatabaseField
    private String image;
    /**
     * setObtained and setDateObtained are independent, so code that records a win must set both.
     */
    @DatabaseField
    private boolean obtained;
    @DatabaseField
    private String criteriaType;
    @DatabaseField
    private String criteriaValue;
    @DatabaseField
    private String backgroundColor;
    @DatabaseField
    private String backgroundRect;
    @DatabaseField
    private String imageRect;
    @DatabaseField
    private String libelleGain;
    /**
     * False while a win on the device is not known to the server.
     */
    @DatabaseField
    private boolean sent;
    @DatabaseField
    private boolean pushGain;
    /**
     * Stored in the column position, so queries and orderBy clauses must use that name, not order.
     */
    @DatabaseField(columnName = "position")
    private int order;
    /**
     * foreignAutoRefresh loads the whole Station whenever a Badge is read, so getStation returns
     * its full fields and not only its id; the column itself holds only the station id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Station station;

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

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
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

    public long getDateObtained() {
        return dateObtained;
    }

    public void setDateObtained(long dateObtained) {
        this.dateObtained = dateObtained;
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

    public boolean isObtained() {
        return obtained;
    }

    public void setObtained(boolean obtained) {
        this.obtained = obtained;
    }

    public String getCriteriaType() {
        return criteriaType;
    }

    public void setCriteriaType(String criteriaType) {
        this.criteriaType = criteriaType;
    }

    public String getCriteriaValue() {
        return criteriaValue;
    }

    public void setCriteriaValue(String criteriaValue) {
        this.criteriaValue = criteriaValue;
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

    public String getLibelleGain() {
        return libelleGain;
    }

    public void setLibelleGain(String libelleGain) {
        this.libelleGain = libelleGain;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isPushGain() {
        return pushGain;
    }

    public void setPushGain(boolean pushGain) {
        this.pushGain = pushGain;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

}
