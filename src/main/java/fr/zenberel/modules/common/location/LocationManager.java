package fr.zenberel.modules.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The user's position, from the device's location providers (GPS and network). Without the
 * location permission it knows no position. Use LocationManager_.getInstance_(context).
 */
@EBean(scope = EBean.Scope.Singleton)
public class LocationManager {

    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    @RootContext
    protected Context context;

    private android.location.LocationManager system() {
        return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsActivated() {
        return system().isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /** The newest known position of the GPS and network providers, or null. */
    @Nullable
    @SuppressWarnings("MissingPermission")
    public Location getLastLocation() {
        if (!hasPermission()) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            Location location = system().getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Tells the listener, on the main thread, of the GPS's new positions (needs the permission). */
    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdates(LocationListener listener) {
        if (hasPermission() && isGpsActivated()) {
            system().requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER,
                    MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        system().removeUpdates(listener);
    }
}
