/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;

import android.location.Location;

/** Told of each new position. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
