/*
 * Wraps the fused location client in a process-wide singleton bound to the application context.
 * Each listener is mapped to the LocationCallback created for it, which lets removeLocationUpdates
 * find that callback. A second request for the same listener first cancels its earlier callback.
 * Positions are delivered on the main looper, and each request reports whether it was accepted
 * through an OnConnectionListener.
 */
package fr.zenberel.modules.common.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's position from the fused location provider of Google Play services, for listeners of its
 * LocationListener type. Use getInstance(context).
 */
public class LocationManagerInstance {

    /** Told whether the location updates could be asked for. */
    public interface OnConnectionListener {
        void onConnected();

        void onConnectionFailed();
    }

    private static LocationManagerInstance instance;

    private final Context context;
    private final FusedLocationProviderClient client;
    /**
     * The map is keyed by the caller's listener, so the same listener object must be passed to
     * remove what it requested.
     */
    private final Map<LocationListener, LocationCallback> callbacks = new HashMap<>();

    private LocationManagerInstance(Context context) {
        // The singleton keeps the application context, not the caller's, so it does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
        this.client = LocationServices.getFusedLocationProviderClient(this.context);
    }

    public static synchronized LocationManagerInstance getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerInstance(context);
        }
        return instance;
    }

    /** Whether the device's location is switched on. */
    public boolean isLocationServiceEnabled() {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Opens the location settings, where the user switches the location on. */
    public void askTurnOnGPS(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** Tells the listener, on the main thread, of each new position until removeLocationUpdates. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationListener listener, OnConnectionListener connectionListener) {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // A result may have no last location; such results are skipped instead of passing
                // null to the listener.
                if (result.getLastLocation() != null) {
                    listener.onLocationChanged(result.getLastLocation());
                }
            }
        };
        // Cancels any earlier callback for this listener, so the listener is not told twice of
        // each position.
        removeLocationUpdates(listener);
        callbacks.put(listener, callback);
        // onConnected or onConnectionFailed reports whether the client accepted the request, not
        // whether a position has arrived yet.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnSuccessListener(done -> connectionListener.onConnected())
                .addOnFailureListener(e -> connectionListener.onConnectionFailed());
    }

    public void removeLocationUpdates(LocationListener listener) {
        LocationCallback callback = callbacks.remove(listener);
        // A listener that was never registered, or was already removed, changes nothing.
        if (callback != null) {
            client.removeLocationUpdates(callback);
        }
    }
}
