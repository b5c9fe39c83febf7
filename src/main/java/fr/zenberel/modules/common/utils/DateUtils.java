package fr.zenberel.modules.common.utils;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtils {

    /** Format of opening hours, shared by formatShortTime and parseTime so one reads what the other writes. */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("HH:mm");

    private DateUtils() {
    }

    /**
     * 24-hour time, e.g. "08:30".
     */
    public static String formatShortTime(LocalTime time) {
        return TIME_FORMAT.print(time);
    }

    /**
     * Reverse of {@link #formatShortTime(LocalTime)}; throws IllegalArgumentException on malformed text.
     */
    public static LocalTime parseTime(String time) {
        return TIME_FORMAT.parseLocalTime(time.trim());
    }

    /**
     * Short date and time in the default locale's style.
     */
    public static String formatShortDateTime(DateTime dateTime) {
        return DateTimeFormat.shortDateTime().print(dateTime);
    }

    /**
     * Short date in the default locale's style, or an empty string for a null date.
     */
    public static String formatShortDate(DateTime dateTime) {
        return dateTime == null ? "" : DateTimeFormat.shortDate().print(dateTime);
    }

    /**
     * 24-hour time of the date, e.g. "08:30".
     */
    public static String formatShortTime(DateTime dateTime) {
        return TIME_FORMAT.print(dateTime);
    }

    /**
     * How long ago the date was, e.g. "5 minutes ago".
     */
    public static String formatTimeAgo(Context context, DateTime dateTime) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(dateTime.getMillis(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
