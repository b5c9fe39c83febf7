/*
 * Converts metric measures to imperial ones by dividing by fixed factors, gives the unit to show
 * for each kind of measure, and measures the distance between two coordinates through Android's
 * Location; nothing keeps state.
 */
package fr.zenberel.modules.common.utils;

import android.location.Location;

public final class DistanceUtils {

    /**
     * Kilometres in one international mile; dividing km or km/h by it gives miles or mph, so
     * 16.09344 km gives 10 mi.
     */
    private static final float KM_PER_MILE = 1.609344f;
    private static final float CM_PER_INCH = 2.54f;
    private static final float METERS_PER_FOOT = 0.3048f;

    /**
     * Kind of measure, each with its metric and imperial unit.
     */
    public enum MEASURE_TYPE {
        /**
         * Each constant takes its metric unit first and its imperial unit second, the order
         * getMeasureUnit relies on.
         */
        DISTANCE("km", "mi"),
        ALTITUDE("m", "ft"),
        DENIVELE("m", "ft"),
        SPEED("km/h", "mph");

        private final String metricUnit;
        private final String imperialUnit;

        MEASURE_TYPE(String metricUnit, String imperialUnit) {
            this.metricUnit = metricUnit;
            this.imperialUnit = imperialUnit;
        }
    }

    private DistanceUtils() {
    }

    public static String getMeasureUnit(MEASURE_TYPE type, boolean metric) {
        return metric ? type.metricUnit : type.imperialUnit;
    }

    public static double convertKmToMiles(double km) {
        return km / KM_PER_MILE;
    }

    public static double convertMeterToMiles(double meters) {
        // Meters go to kilometres first, so 1609.344 m gives 1 mi.
        return meters / 1000 / KM_PER_MILE;
    }

    public static double convertMeterToFeet(double meters) {
        return meters / METERS_PER_FOOT;
    }

    public static float kmhToMph(float kmh) {
        return kmh / KM_PER_MILE;
    }

    public static float cmToInches(float cm) {
        return cm / CM_PER_INCH;
    }

    /**
     * Meters to feet.
     */
    public static float metricToImperialDistance(float meters) {
        // Same factor as convertMeterToFeet: 3.048 m gives 10 ft.
        return meters / METERS_PER_FOOT;
    }

    /**
     * Great-circle distance in meters between two points given in degrees.
     */
    public static float getDistanceBetweenTwoLocations(double startLatitude, double startLongitude,
                                                       double endLatitude, double endLongitude) {
        // distanceBetween writes the distance into the first slot; with a one-slot array it
        // returns only the distance and no bearings.
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }
}
