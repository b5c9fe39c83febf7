package fr.zenberel.modules.common.model.item;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

import java.util.List;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.utils.StringUtils;

/**
 * A page of the resort (a place, a shop, an event...): text, pictures, contact, position or
 * GeoJSON shapes, and for an event its start and end (ISO-8601). A latitude and longitude of 0
 * mean no position.
 */
public class Article extends BaseItem {

    private String description;
    private String phone;
    private String mobilePhone;
    private String website;
    private Address address;
    private double latitude;
    private double longitude;
    private String geoJson;
    private List<Picture> pictures;
    private String startDate;
    private String endDate;

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /** The phone number, else the mobile phone number, else null. */
    public String getPhoneOrMobilePhoneNumber() {
        return StringUtils.hasLength(phone) ? phone : mobilePhone;
    }

    public String getWebsite() {
        return website;
    }

    public Address getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasPosition() {
        return latitude != 0 && longitude != 0;
    }

    public String getGeoJson() {
        return geoJson;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * The event's interval when it starts and ends on the same day in the resort's time zone, else
     * null (not an event, or one of several days).
     */
    public Interval computeOneDayEventInterval(Context context) {
        if (!StringUtils.hasLength(startDate) || !StringUtils.hasLength(endDate)) {
            return null;
        }
        DateTimeZone zone = Config.getInstance().getTimezone();
        DateTime start = DateTime.parse(startDate).withZone(zone);
        DateTime end = DateTime.parse(endDate).withZone(zone);
        if (end.isBefore(start) || !start.toLocalDate().equals(end.toLocalDate())) {
            return null;
        }
        return new Interval(start, end);
    }
}
