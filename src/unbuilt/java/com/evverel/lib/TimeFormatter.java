/*
 * Turns a past timestamp in seconds into a localized "time ago" plural string, corrected by the
 * difference between the local and server clocks. updateStrings must supply Resources before
 * format is called, or res is null. Example: setServerTime(1000) at local time 1010 stores an
 * offset of 10; format(1000) at local time 1100 gives 1090 - 1000 = 90 seconds, which is 1 minute,
 * and getMinutesString(1).
 */
package com.evverel.lib;

import android.content.res.Resources;

import com.evverel.R;

public class TimeFormatter {

    private static Resources res;
    /**
     * Local clock minus server clock, in seconds; it is 0 until setServerTime is called.
     */
    private static long serverTimeOffset = 0L;

    private TimeFormatter(){

    }

    public static void setServerTime(long time) {
        // Both times are in whole seconds, so time must be in seconds too.
        long now = System.currentTimeMillis() / 1000;
        serverTimeOffset = now - time;
    }

    public static String format(long oldTime) {
        long ourTime = System.currentTimeMillis() / 1000;
        // The offset is subtracted from local time here, matching setServerTime's
        // local-minus-server.
        ourTime -= serverTimeOffset;

        long timeAgoInSeconds = ourTime - oldTime;

        return  getFormattedString(timeAgoInSeconds);
    }

    private static String getFormattedString(long timeAgoInSeconds) {
        long timeAgoInMins = timeAgoInSeconds / 60;

        // Anything under 60 seconds, including negative values from a future timestamp, shows as
        // "less than 1 minute" with quantity 1.
        if (timeAgoInSeconds < 60){
            int minutes = 0 + 1;
            return res.getQuantityString(R.plurals.aging_less_than_x_minutes, minutes, minutes);
        }

        if (timeAgoInMins < 60)
            return getMinutesString(timeAgoInMins);

        long timeAgoInHours = timeAgoInSeconds / 3600;

        if (timeAgoInHours < 24)
            return getHoursString(timeAgoInHours);

        // Days from 1 to 30 are shown as days; from 31 days on, months are used.
        long timeAgoInDays = timeAgoInSeconds / 3600 / 24;

        if (timeAgoInDays < 31)
            return getDaysString(timeAgoInDays);

        // This equals days * 2 / 61, so a month is 30.5 days. For example, 45 days gives 90 / 61 =
        // 1 month and 31 days gives 62 / 61 = 1.
        long timeAgoInMonths = 2 * timeAgoInSeconds / 3600 / 24 / 61;

        // The months value reaches 12 at 366 days (732 / 61), so years start at 366 / 365 = 1.
        if (timeAgoInMonths < 12)
            return getMonthsString(timeAgoInMonths);
        else {
            long timeAgoInYears = timeAgoInSeconds / 3600 / 24 / 365;
            return getYearsString(timeAgoInYears);
        }
    }

    public static void updateStrings(Resources res) {
        TimeFormatter.res = res;
    }

    /**
     * The count is cast to int and is used both to choose the plural form and as the format
     * argument.
     */
    private static String getMinutesString(long timeAgoInMins) {
        return res.getQuantityString(R.plurals.aging_x_minutes, (int) timeAgoInMins, (int) timeAgoInMins);
    }

    private static String getHoursString(long timeAgoInHours) {
        return res.getQuantityString(R.plurals.aging_about_x_hours, (int) timeAgoInHours, (int) timeAgoInHours);
    }

    private static String getDaysString(long timeAgoInDays){
        return res.getQuantityString(R.plurals.aging_x_days, (int) timeAgoInDays, (int) timeAgoInDays);
    }

    private static String getMonthsString(long timeAgoInMonths) {
        return res.getQuantityString(R.plurals.aging_about_x_months, (int) timeAgoInMonths, (int) timeAgoInMonths);
    }

    private static String getYearsString(long timeAgoInYears){
        return res.getQuantityString(R.plurals.aging_about_x_years, (int) timeAgoInYears, (int) timeAgoInYears);
    }
}
