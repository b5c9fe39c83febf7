package fr.zenberel.modules.common.location;

import android.content.Context;

/**
 * Singleton holder of LocationManager: getInstance_ gives the one instance, bound to the
 * application context.
 */
public final class LocationManager_
    extends LocationManager
{
    private static LocationManager_ instance_;

    private LocationManager_(Context context) {
        this.context = context;
    }

    public static synchronized LocationManager_ getInstance_(Context context) {
        // One application context per process; a new one (a new process) gets a new instance.
        if (instance_ == null || instance_.context != context.getApplicationContext()) {
            instance_ = new LocationManager_(context.getApplicationContext());
        }
        return instance_;
    }
}
