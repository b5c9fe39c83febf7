package fr.zenberel.modules.help.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * A help phone number of the help source's configuration: its name, what it is for, the number and
 * where the service is (for the distance from the user; null when unknown).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Phone extends BaseItem {

    private String description;
    private String number;
    private Double latitude;
    private Double longitude;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
