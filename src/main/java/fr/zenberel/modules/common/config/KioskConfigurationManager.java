package fr.zenberel.modules.common.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The configuration of the kiosk (a terminal at a fixed place of the resort) when the app runs in
 * kiosk mode (ClientConfig.isKiosk()): its place, from the "kiosk" node of the configuration file.
 */
public class KioskConfigurationManager {

    /** What the kiosk knows of itself. */
    public static class KioskConfiguration {
        private Double latitude;
        private Double longitude;
        private final List<Locale> languages = new ArrayList<>();

        void setLocation(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        /** The languages a visitor can choose at the kiosk. */
        public List<Locale> getLanguages() {
            return languages;
        }

        /** True when the kiosk's place is known, so a map can show "you are here". */
        public boolean hasLocation() {
            return latitude != null && longitude != null;
        }
    }

    private static final KioskConfigurationManager INSTANCE = new KioskConfigurationManager();

    private final KioskConfiguration configuration = new KioskConfiguration();

    public static KioskConfigurationManager getInstance() {
        return INSTANCE;
    }

    public KioskConfiguration getConfiguration() {
        return configuration;
    }
}
