package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;

/**
 * Sync timestamp of the challenges (the one that ConfigHelper keeps).
 */
public class ChallengeHelper {

    private ChallengeHelper() {
    }

    public static long getTimestamp(Context context) {
        return ConfigHelper.getInstance(context).getTimestampForChallenge();
    }

    public static void setTimestamp(long timestamp, Context context) {
        ConfigHelper.getInstance(context).setTimestampForChallenge(timestamp);
    }
}
