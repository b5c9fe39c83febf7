/*
 * Jackson model of one map category with its icons and type. Two categories are equal when their
 * ids match, whatever their other fields hold.
 */
package fr.zenberel.modules.runwaymap.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.modules.common.utils.ColorUtils;

import java.util.List;

public class Category {
    public enum Type {
        SLOPE,
        LIFT,
        LINK,
        ALL,
        GROOMING,
        OTHER
    }

    private long id;

    private String name;

    private int bgColor;

    /**
     * Keeps only the int that ColorUtils.parseColor produces, so getBgColor returns that int and
     * not the source string.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = ColorUtils.parseColor(bgColor);
    }

    @JsonProperty("skiicons")
    private List<TileMarker> skiIcons;

    private String iconUrl, carouselUrl;

    private Type type;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBgColor() {
        return bgColor;
    }

    public List<TileMarker> getSkiIcons() {
        return skiIcons;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        return (obj instanceof Category) && ((Category) obj).id == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, which matches equals comparing
        // only id; for example, id 1 hashes to 1.
        return (int) (id ^ (id >>> 32));
    }
}
