package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;

/**
 * Sync timestamp of the badges (the one that ConfigHelper keeps).
 */
public class BadgeHelper {

    private BadgeHelper() {
    }

    public static long getTimestamp(Context context) {
        return ConfigHelper.getInstance(context).getTimestampForBadge();
    }

    public static void setTimestamp(long timestamp, Context context) {
        ConfigHelper.getInstance(context).setTimestampForBadge(timestamp);
    }
}
