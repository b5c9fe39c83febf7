/*
 * Reads a tracking configuration from a Source once, at construction, applying a default for each
 * missing setting, and exposes the values through getters.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import fr.zenberel.modules.common.config.ConfigArray;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.utils.EnumFromWS;
import fr.zenberel.modules.common.utils.EnumUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkiPlusConfiguration implements Serializable {

    /**
     * Each key equals its constant's name; EnumUtils.fromKey matches the source's mode string
     * against these keys.
     */
    public enum Mode implements EnumFromWS {
        SKI("SKI"), BANNER("BANNER"), FRIENDS("FRIENDS"), PHOTO("PHOTO"), VIDEO("VIDEO");

        private final String key;

        Mode(String key) {
            this.key = key;
        }

        @Override
        public String getKey() { return this.key; }

        @Override
        public String toString() { return this.key; }
    }

    public enum Category {BRAND, POINTS, CHALLENGE, RANKING, FRIENDS, PHOTO, VIDEO, ROSSIGNOL}

    long sourceId;
    int zoneId;
    boolean displaySpeed;
    boolean stopTrackingWhenLeavingPerimeter;
    Mode mode;
    List<Category> visibleCategories;

    public SkiPlusConfiguration(Source source) {

        this.sourceId = source.getId();
        // Defaults when a setting is absent: zone 0, speed shown, tracking not stopped at the
        // perimeter, and Mode.SKI passed as the fallback for mode.
        this.zoneId = source.getInteger("zoneId", 0);
        this.displaySpeed = source.getBoolean("displaySpeed", true);
        this.stopTrackingWhenLeavingPerimeter = source.getBoolean("stopTrackingWhenLeavingPerimeter", false);
        this.mode = EnumUtils.fromKey(Mode.values(), source.getString("mode"), Mode.SKI);
        this.visibleCategories = new ArrayList<>();
        ConfigArray categories = source.getMap("skipluscategories");
        if (categories != null) {
            // List order follows the enum declaration, not the source: a skipluscategories map of
            // PHOTO true, POINTS true, BRAND false gives [POINTS, PHOTO]; names that match no
            // Category are ignored, and without the map the list stays empty.
            for (Category c : Category.values()) {
                if (categories.getBoolean(c.name(), false)) {
                    visibleCategories.add(c);
                }
            }
        }
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public boolean shouldDisplaySpeed() {
        return displaySpeed;
    }

    public boolean shouldStopTrackingWhenLeavingPerimeter() {
        return stopTrackingWhenLeavingPerimeter;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Returns the held list itself, so changes a caller makes are seen by later readers.
     */
    public List<Category> getVisibleCategories() {
        return visibleCategories;
    }
}
