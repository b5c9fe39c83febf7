/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;

/** How often and how precisely fixes are wanted. */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long fastestInterval = -1;
    private int priority;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** The fastest interval, which is the interval unless set lower. */
    public long getFastestInterval() {
        return fastestInterval >= 0 ? Math.min(fastestInterval, interval) : interval;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    /** Fixes closer than this many meters to the last one delivered are not delivered. */
    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
