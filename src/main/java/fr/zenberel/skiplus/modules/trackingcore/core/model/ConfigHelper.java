package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder;

/**
 * Ski+ values kept on the device (shared preferences): the signed-in user id and the sync timestamps of the
 * stations, challenges and badges (seconds, as the Ski+ server gives them).
 */
public class ConfigHelper {

    private static final String PREFERENCES = "skiplus_config";
    private static final String CURRENT_USER_ID = "currentUserId";
    private static final String TIMESTAMP_STATION = "timestampStation";
    private static final String TIMESTAMP_CHALLENGE = "timestampChallenge";
    private static final String TIMESTAMP_BADGE = "timestampBadge";

    private static ConfigHelper instance;

    private final SharedPreferences preferences;

    private ConfigHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHelper(context);
        }
        return instance;
    }

    /**
     * The Ski+ web service; also the prefix of the image paths that it gives.
     */
    public String getUrlWebService() {
        return SkiPlusApiServiceBuilder.URL;
    }

    /**
     * 0 when nobody is signed in.
     */
    public int getCurrentUserId() {
        return preferences.getInt(CURRENT_USER_ID, 0);
    }

    public void setCurrentUserId(int userId) {
        preferences.edit().putInt(CURRENT_USER_ID, userId).apply();
    }

    public long getTimestampForStation() {
        return preferences.getLong(TIMESTAMP_STATION, 0L);
    }

    public void setTimestampForStation(long timestamp) {
        preferences.edit().putLong(TIMESTAMP_STATION, timestamp).apply();
    }

    public long getTimestampForChallenge() {
        return preferences.getLong(TIMESTAMP_CHALLENGE, 0L);
    }

    public void setTimestampForChallenge(long timestamp) {
        preferences.edit().putLong(TIMESTAMP_CHALLENGE, timestamp).apply();
    }

    public long getTimestampForBadge() {
        return preferences.getLong(TIMESTAMP_BADGE, 0L);
    }

    public void setTimestampForBadge(long timestamp) {
        preferences.edit().putLong(TIMESTAMP_BADGE, timestamp).apply();
    }
}
