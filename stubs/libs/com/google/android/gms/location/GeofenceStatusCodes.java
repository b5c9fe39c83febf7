/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;


public final class GeofenceStatusCodes {

    /** The location is off: every geofence of the app has been removed. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;

    private GeofenceStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        if (statusCode == GEOFENCE_NOT_AVAILABLE) {
            return "GEOFENCE_NOT_AVAILABLE";
        }
        return "unknown status code: " + statusCode;
    }
}
