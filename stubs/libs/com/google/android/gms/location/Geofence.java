/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;


/** A circular region, watched for the transitions it names. */
public interface Geofence {

    long NEVER_EXPIRE = -1L;
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;

    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            if (requestId == null || radius <= 0 || transitionTypes == 0) {
                throw new IllegalArgumentException("A geofence needs a request id, a region and transitions");
            }
            long expiry = expirationDuration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + expirationDuration;
            return new CircularGeofence(requestId, latitude, longitude, radius, expiry, transitionTypes);
        }
    }
}
