package fr.zenberel.modules.common.utils;

import org.joda.time.DateTime;

/**
 * Ski seasons: a season runs from 1 September to 31 August, named by its two years.
 */
public final class SeasonUtils {

    private static final int FIRST_MONTH = 9;

    private SeasonUtils() {
    }

    /**
     * The season of the date: 10 January 2026 and 20 December 2025 give "2025-2026".
     */
    public static String getSeasonForDate(DateTime date) {
        int start = date.getMonthOfYear() >= FIRST_MONTH ? date.getYear() : date.getYear() - 1;
        return start + "-" + (start + 1);
    }
}
