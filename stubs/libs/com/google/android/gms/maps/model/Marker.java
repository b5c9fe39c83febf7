/*
 * Stand-in for the Google Maps SDK (not project code): no Google Play services app or map renderer runs
 * here, so the map is a plain view that keeps what it is given (markers, shapes, camera), with the members
 * the app calls.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final java.util.List<Marker> map;

    /** A marker of the map's list of markers (null: of none). */
    public Marker(MarkerOptions options, java.util.List<Marker> map) {
        position = options.getPosition();
        icon = options.getIcon();
        this.map = map;
    }

    public Marker(MarkerOptions options) {
        this(options, null);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (map != null) map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    /** Stand-in only: the icon given in the options. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
