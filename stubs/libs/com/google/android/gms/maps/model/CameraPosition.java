/*
 * Stand-in for the Google Maps SDK (not project code): no Google Play services app or map renderer runs
 * here, so the map is a plain view that keeps what it is given (markers, shapes, camera), with the members
 * the app calls.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
