/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;

/** Whether fixes can currently come: the GPS provider is on. */
public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
