/*
 * Formats a distance in meters for display in the unit system of the client configuration, and
 * hands distance computation on to DistanceUtils.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

import fr.zenberel.modules.common.config.ClientConfig;

import java.util.Locale;

public final class LocationUtils {

    private static final float METERS_PER_MILE = 1609.344f;

    private LocationUtils() {
    }

    /**
     * Great-circle distance in meters between two points given in degrees.
     */
    public static float distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        return DistanceUtils.getDistanceBetweenTwoLocations(latitude1, longitude1, latitude2, longitude2);
    }

    /**
     * A distance in the units of the configuration: "850 m" or "1.2 km", "900 ft" or "1.5 mi".
     */
    public static String formattedDistanceFromUser(Context context, float meters) {
        // The unit is read from the shared configuration on every call, so a change shows on the
        // next formatting.
        if (ClientConfig.getInstance().getDistanceUnit() == ClientConfig.DistanceUnit.IMPERIAL) {
            float miles = meters / METERS_PER_MILE;
            // Under 0.2 mi (about 322 m) whole feet are shown: 300 m is 0.19 mi, so it gives "984
            // ft", while 2414 m gives "1.5 mi".
            return miles < 0.2f ? String.format(Locale.getDefault(), "%d ft", Math.round(DistanceUtils.metricToImperialDistance(meters)))
                    : String.format(Locale.getDefault(), "%.1f mi", miles);
        }
        // Metric switches at 1000 m: 850 gives "850 m" and 1234 gives "1.2 km"; the default locale
        // may print a comma as the decimal separator.
        return meters < 1000 ? String.format(Locale.getDefault(), "%d m", Math.round(meters))
                : String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }
}
