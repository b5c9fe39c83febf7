/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;


import android.location.Location;

/** The geofence that Geofence.Builder builds. */
final class CircularGeofence implements Geofence {

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expiry;
    final int transitionTypes;

    CircularGeofence(String requestId, double latitude, double longitude, float radius, long expiry,
                     int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiry = expiry;
        this.transitionTypes = transitionTypes;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= radius;
    }
}
