/*
 * Stand-in for Google Play services location (not project code): no Google Play services app runs here, so
 * this small replacement, with the members the app calls, hands on to android.location.LocationManager
 * (whose GPS fixes Robolectric provides).
 */
package com.google.android.gms.location;


import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the app's geofences by PendingIntent and checks each new GPS fix against them: a fence crossed in one
 * of its transitions fires its PendingIntent with the event (see GeofencingEvent). The GPS going off fires
 * GEOFENCE_NOT_AVAILABLE and drops every fence.
 */
@SuppressLint("MissingPermission")
public class GeofencingClient {

    /** The geofences of each device (one LocationManager per app under test). */
    private static final Map<LocationManager, Registry> REGISTRIES = new WeakHashMap<>();

    private final Context context;
    private final Registry registry;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        synchronized (REGISTRIES) {
            registry = REGISTRIES.computeIfAbsent(locationManager, lm -> new Registry(this.context, lm));
        }
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        List<String> entered = registry.add(request, pendingIntent);
        if (!entered.isEmpty()) {
            fire(context, pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        registry.remove(pendingIntent);
        return Tasks.forResult(null);
    }

    private static void fire(Context context, PendingIntent pendingIntent, int transition, List<String> requestIds) {
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, requestIds.toArray(new String[0]));
        send(context, pendingIntent, event);
    }

    private static void send(Context context, PendingIntent pendingIntent, Intent event) {
        try {
            pendingIntent.send(context, 0, event);
        } catch (PendingIntent.CanceledException ignored) {
            // the app cancelled it: nothing to tell
        }
    }

    /** The fences of one device by the PendingIntent they fire; checks each GPS fix while any is set. */
    private static final class Registry implements LocationListener {
        private final Context context;
        private final LocationManager locationManager;
        private final Map<PendingIntent, List<CircularGeofence>> fences = new LinkedHashMap<>();
        /** Request ids of the fences the last fix was inside. */
        private final Set<String> inside = new HashSet<>();
        private boolean watching;

        Registry(Context context, LocationManager locationManager) {
            this.context = context;
            this.locationManager = locationManager;
        }

        /** Adds (or replaces, by request id) the fences; returns the ids to enter at once. */
        synchronized List<String> add(GeofencingRequest request, PendingIntent pendingIntent) {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            List<String> entered = new ArrayList<>();
            List<CircularGeofence> list = fences.computeIfAbsent(pendingIntent, k -> new ArrayList<>());
            for (Geofence geofence : request.geofences) {
                CircularGeofence fence = (CircularGeofence) geofence;
                list.removeIf(f -> f.requestId.equals(fence.requestId));
                list.add(fence);
                inside.remove(fence.requestId);
                if (last != null && fence.contains(last)) {
                    inside.add(fence.requestId);
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                            && (fence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                        entered.add(fence.requestId);
                    }
                }
            }
            if (!watching) {
                watching = true;
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this, Looper.getMainLooper());
            }
            return entered;
        }

        synchronized void remove(PendingIntent pendingIntent) {
            List<CircularGeofence> removed = fences.remove(pendingIntent);
            if (removed != null) {
                for (CircularGeofence fence : removed) {
                    inside.remove(fence.requestId);
                }
            }
            if (fences.isEmpty() && watching) {
                watching = false;
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            Map<PendingIntent, List<String>> entered = new LinkedHashMap<>();
            Map<PendingIntent, List<String>> exited = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            synchronized (this) {
                for (Map.Entry<PendingIntent, List<CircularGeofence>> entry : fences.entrySet()) {
                    entry.getValue().removeIf(f -> f.expiry < now);
                    for (CircularGeofence fence : entry.getValue()) {
                        boolean isInside = fence.contains(location);
                        boolean wasInside = isInside ? !inside.add(fence.requestId) : inside.remove(fence.requestId);
                        int transition = isInside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                        if (isInside != wasInside && (fence.transitionTypes & transition) != 0) {
                            (isInside ? entered : exited).computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(fence.requestId);
                        }
                    }
                }
            }
            entered.forEach((intent, ids) -> fire(context, intent, Geofence.GEOFENCE_TRANSITION_ENTER, ids));
            exited.forEach((intent, ids) -> fire(context, intent, Geofence.GEOFENCE_TRANSITION_EXIT, ids));
        }

        /** The GPS going off drops every fence, and each PendingIntent hears GEOFENCE_NOT_AVAILABLE. */
        @Override
        public void onProviderDisabled(String provider) {
            List<PendingIntent> intents;
            synchronized (this) {
                intents = new ArrayList<>(fences.keySet());
                for (PendingIntent intent : intents) {
                    remove(intent);
                }
            }
            for (PendingIntent intent : intents) {
                send(context, intent, new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE,
                        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
            }
        }
    }
}
