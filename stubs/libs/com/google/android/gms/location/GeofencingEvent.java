/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;


import android.content.Intent;

/** The event that GeofencingClient puts in the intent of a fired PendingIntent. */
public final class GeofencingEvent {

    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.standin.ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.standin.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.standin.REQUEST_IDS";

    private final int errorCode;
    private final int geofenceTransition;

    private GeofencingEvent(int errorCode, int geofenceTransition) {
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getIntExtra(EXTRA_TRANSITION, -1));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }
}
