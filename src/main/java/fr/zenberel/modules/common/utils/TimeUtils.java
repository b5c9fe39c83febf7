/*
 * Each formatter cuts the duration into hours, minutes, seconds and hundredths by integer division
 * and modulo; they share no state.
 */
package fr.zenberel.modules.common.utils;

import java.util.Locale;

/**
 * Durations in milliseconds as chronometer texts.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "HH:MM:SS.cc" (hundredths): 3,723,450 ms gives "01:02:03.45".
     */
    public static String formatTimeWithMillis(long ms) {
        // Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00.00"; Locale.US keeps the
        // digits ASCII on every device.
        return String.format(Locale.US, "%02d:%02d:%02d.%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms / 10 % 100);
    }

    /**
     * "H:MM": 3,723,450 ms gives "1:02".
     */
    public static String formatTimeHourMinutes(long ms) {
        return String.format(Locale.US, "%d:%02d", ms / 3600000, ms / 60000 % 60);
    }

    /**
     * "H:MM:SS": 3,723,450 ms gives "1:02:03".
     */
    public static String formatTime(long ms) {
        return String.format(Locale.US, "%d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60);
    }

    /**
     * "SS.cc": 3,723,450 ms gives "03.45".
     */
    public static String formatTimeSecondesMillis(long ms) {
        // Minutes and hours are dropped: 63,450 ms gives "03.45".
        return String.format(Locale.US, "%02d.%02d", ms / 1000 % 60, ms / 10 % 100);
    }
}
