package fr.zenberel.modules.common.utils;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Distance in meters between two points given in degrees (the same measure as DistanceUtils).
     */
    public static double distance(double startLatitude, double startLongitude,
                                  double endLatitude, double endLongitude) {
        return DistanceUtils.getDistanceBetweenTwoLocations(startLatitude, startLongitude, endLatitude, endLongitude);
    }
}
