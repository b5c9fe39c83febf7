/*
 * Stores the user's unit choices and an install id in one private SharedPreferences file. Each
 * unit getter falls back on ClientConfig, read at call time, until the user has chosen, so the
 * build's units hold until a setter writes.
 */
package fr.zenberel.modules.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.UUID;

import fr.zenberel.modules.common.config.ClientConfig;

/**
 * The user's settings, shared by every module: distance and temperature units (by default those
 * of ClientConfig) and the install's uid. Use SettingsManager_.getInstance_(context).
 */
@EBean(scope = EBean.Scope.Singleton)
public class SettingsManager {

    /**
     * Renaming this file or the keys below leaves values already stored under the old names
     * unread.
     */
    private static final String PREFERENCES = "lp_common_settings";
    private static final String DISTANCE_METRIC = "distanceUnitMetric";
    private static final String TEMPERATURE_METRIC = "temperatureUnitMetric";
    private static final String UID = "uid";

    @RootContext
    protected Context context;

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isDistanceUnitMetric() {
        // Until setDistanceUnitMetric is called, e.g. an IMPERIAL ClientConfig gives false; once
        // written, the stored value wins.
        return preferences().getBoolean(DISTANCE_METRIC,
                ClientConfig.getInstance().getDistanceUnit() == ClientConfig.DistanceUnit.METRIC);
    }

    public void setDistanceUnitMetric(boolean metric) {
        preferences().edit().putBoolean(DISTANCE_METRIC, metric).apply();
    }

    public boolean isTemperatureUnitMetric() {
        return preferences().getBoolean(TEMPERATURE_METRIC,
                ClientConfig.getInstance().getTemperatureUnit() == ClientConfig.TemperatureUnit.CELSIUS);
    }

    public void setTemperatureUnitMetric(boolean metric) {
        preferences().edit().putBoolean(TEMPERATURE_METRIC, metric).apply();
    }

    /** A random id made on first use and kept for the install. */
    public synchronized String getUid() {
        String uid = preferences().getString(UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes the file later, so the
            // next call already reads this uid.
            preferences().edit().putString(UID, uid).apply();
        }
        return uid;
    }
}
