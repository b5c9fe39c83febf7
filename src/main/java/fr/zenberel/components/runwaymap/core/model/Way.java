/*
 * Shared state for slopes, lifts and links: status, location ids, altitudes and opening hours,
 * with each subclass reporting its kind through getWayType. Hours arrive either one field at a
 * time through the LocalTime setters or as combined "start - end" text through setHours. getHours
 * rebuilds that combined text for display. A way may also point back to the WayRepresentation it
 * was built from, which ties its status data to its drawing on the map.
 */
package fr.zenberel.components.runwaymap.core.model;

import android.text.TextUtils;

import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.modules.common.utils.EnumUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

/**
 * Base class for all way types.
 */
public abstract class Way extends BaseItem {
    private long mapId;
    private WayState state;
    private int stationId;
    private int sectorId;
    private int liftGroupId;
    private int liftIdInGroup;
    private String message;
    private float length;
    private float startAltitude;
    private float endAltitude;
    private float elevation;
    private String exposition;
    private LocalTime startHour;
    private LocalTime endHour;
    private LocalTime updatedStartHour;
    private LocalTime updatedEndHour;
    private DateTime stateDate;
    private DateTime updatedDate;

    private WayRepresentation wayRepresentation;
    private int lumiplayId;

    public abstract WayType getWayType();

    public void setUuid(long uuid) {
        // Writes the inherited id, so the uuid and the item id are one value.
        this.id = uuid;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public WayState getState() {
        return state;
    }

    public void setState(String state) {
        // Keys that match no WayState fall back to UNDEF.
        this.state = EnumUtils.fromKey(WayState.values(), state, WayState.UNDEF);
    }

    public void setState(WayState state) {
        this.state = state;
    }

    public int getStationId() {
        return stationId;
    }

    public int getSectorId() {
        return sectorId;
    }

    public int getLiftGroupId() {
        return liftGroupId;
    }

    public int getLiftIdInGroup() {
        return liftIdInGroup;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public float getLength() {
        return length;
    }

    public float getStartAltitude() {
        return startAltitude;
    }

    public float getEndAltitude() {
        return endAltitude;
    }

    public float getElevation() {
        return elevation;
    }

    public String getExposition() {
        return exposition;
    }

    public void setStartHour(String startHour) {
        // Joda LocalTime.parse expects an ISO time such as "08:30"; unlike setHours, a parse
        // failure here propagates to the caller.
        this.startHour = LocalTime.parse(startHour);
    }

    public LocalTime getStartHour() {
        return startHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = LocalTime.parse(endHour);
    }

    public LocalTime getEndHour() {
        return endHour;
    }

    public String getHours() {
        // Only set ends are included: both set yields the two formatted times joined by " - ", one
        // yields just that time, and none yields an empty string.
        List<String> hours = new ArrayList<>();
        if (startHour != null) {
            hours.add(DateUtils.formatShortTime(startHour));
        }
        if (endHour != null) {
            hours.add(DateUtils.formatShortTime(endHour));
        }
        return TextUtils.join(" - ", hours);
    }

    public void setHours(String hours) {
        if (hours == null) {
            return;
        }

        // The separator must be exactly space-dash-space, as getHours writes it. One part sets
        // only the start, two parts set start and end, and any other count changes nothing.
        List<String> items = Arrays.asList(hours.split(" - "));
        try {
            if (items.size() == 1) {
                startHour = DateUtils.parseTime(items.get(0));
            } else if (items.size() == 2) {
                startHour = DateUtils.parseTime(items.get(0));
                endHour = DateUtils.parseTime(items.get(1));
            }
        } catch (Exception ignored) {}
    }

    public void setUpdatedStartHour(String updatedStartHour) {
        this.updatedStartHour = LocalTime.parse(updatedStartHour);
    }

    public LocalTime getUpdatedStartHour() {
        return updatedStartHour;
    }

    public void setUpdatedEndHour(String updatedEndHour) {
        this.updatedEndHour = LocalTime.parse(updatedEndHour);
    }

    public LocalTime getUpdatedEndHour() {
        return updatedEndHour;
    }

    public DateTime getStateDate() {
        return stateDate;
    }

    public DateTime getUpdatedDate() {
        return updatedDate;
    }

    public String getFakeId(String source) {
        // Example: source "resort" and name "Blue" give "resort/Blue".
        return source + "/" + getName();
    }

    public long getMapId() {
        return mapId;
    }

    public WayRepresentation getWayRepresentation() {
        return wayRepresentation;
    }

    /**
     * Set by WayRepresentation.getWay, which passes itself here.
     */
    public void setWayRepresentation(WayRepresentation wayRepresentation) {
        this.wayRepresentation = wayRepresentation;
    }

    public void setLumiplayId(int lumiplayId) {
        this.lumiplayId = lumiplayId;
    }

    public int getLumiplayId() {
        return lumiplayId;
    }
}
