package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;

import fr.zenberel.modules.common.config.ClientConfig;

/**
 * Stations: sync timestamp, the resort's own station, the station around a position and the station
 * chosen on the activity screen (kept for the process).
 */
public class StationHelper {

    private static Station savedStation;

    private StationHelper() {
    }

    public static long getTimestamp(Context context) {
        return ConfigHelper.getInstance(context).getTimestampForStation();
    }

    public static void setTimestamp(long timestamp, Context context) {
        ConfigHelper.getInstance(context).setTimestampForStation(timestamp);
    }

    /**
     * The station of the configured Ski+ resort id, null when there is none.
     */
    public static Station getDefaultStation(Context context) {
        return TrackingDBHelper.getInstance(context).getStationWithId(ClientConfig.getInstance().skiPlusResortId);
    }

    /**
     * The first station whose shape holds the position, null when none does.
     */
    public static Station getCurrentStation(Context context, double latitude, double longitude) {
        for (Station station : TrackingDBHelper.getInstance(context).getStationDao().queryForAll()) {
            if (station.isLocationInShape(latitude, longitude)) {
                return station;
            }
        }
        return null;
    }

    public static Station getSavedStation() {
        return savedStation;
    }

    public static void setSavedStation(Station station) {
        savedStation = station;
    }
}
