package fr.zenberel.modules.common;

import android.content.Context;

/**
 * Singleton holder of SettingsManager: getInstance_ gives the one instance, bound to the
 * application context.
 */
public final class SettingsManager_
    extends SettingsManager
{
    private static SettingsManager_ instance_;

    private SettingsManager_(Context context) {
        this.context = context;
    }

    public static synchronized SettingsManager_ getInstance_(Context context) {
        // One application context per process; a new one (a new process) gets a new instance.
        if (instance_ == null || instance_.context != context.getApplicationContext()) {
            instance_ = new SettingsManager_(context.getApplicationContext());
        }
        return instance_;
    }
}
