package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;

/**
 * The signed-in Ski+ user: its id (ConfigHelper; 0 when nobody is signed in) and its row.
 */
public class UserHelper {

    private UserHelper() {
    }

    public static int getCurrentUserId(Context context) {
        return ConfigHelper.getInstance(context).getCurrentUserId();
    }

    public static void setCurrentUserId(int userId, Context context) {
        ConfigHelper.getInstance(context).setCurrentUserId(userId);
    }

    /**
     * Null when nobody is signed in or the user has no row.
     */
    public static User getCurrentUser(Context context) {
        return TrackingDBHelper.getInstance(context).searchUserWithId(getCurrentUserId(context));
    }

    public static void removeCurrentUser(Context context) {
        setCurrentUserId(0, context);
    }
}
