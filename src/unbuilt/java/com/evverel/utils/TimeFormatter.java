/*
 * Turns a Unix timestamp in seconds into a localized "time ago" phrase, picking a plural resource
 * by the size of the elapsed time. updateStrings must be called with Resources before format,
 * because every branch reads the static res field.
 */
package com.evverel.utils;

import android.content.res.Resources;

import com.evverel.R;

public class TimeFormatter {
    private static Resources res;

    public static String format(long timestampInSeconds) {
        return getFormattedString(System.currentTimeMillis() / 1000 - timestampInSeconds);
    }

    private static String getFormattedString(long seconds) {
        // Units are tried in turn: under 60 seconds, minutes below 60, hours below 24, days below
        // 31, months below 12, otherwise years. A timestamp in the future gives a negative
        // difference and lands in the first branch. Months count 30.5-day steps, so 45 days gives
        // 2*45/61 = 1 month. 366 days gives 12 months, which falls through to 1 year.
        return seconds < 60 ? // less than one minute
                res.getQuantityString(R.plurals.aging_less_than_x_minutes, 1, 1) :
                seconds / 60 < 60 ? // less than one hour
                        getMinutesString(seconds / 60) :
                        seconds / 3600 < 24 ? // less than one day
                                getHoursString(seconds / 3600) :
                                seconds / 3600 / 24 < 31 ? // less than one month
                                        getDaysString(seconds / 3600 / 24) :
                                        2 * seconds / 3600 / 24 / 61 < 12 ? // less than one year
                                                getMonthsString(2 * seconds / 3600 / 24 / 61) :
                                                getYearsString(seconds / 3600 / 24 / 365);
    }

    public static void updateStrings(Resources resources) {
        res = resources;
    }

    /**
     * Each helper passes the count twice: once to choose the plural form and once as the format
     * argument. For example, 90 seconds reaches here as 1 minute.
     */
    private static String getMinutesString(long minutes) {
        return res.getQuantityString(R.plurals.aging_x_minutes, (int) minutes,
                (int) minutes);
    }

    private static String getHoursString(long hours) {
        return res.getQuantityString(R.plurals.aging_about_x_hours, (int) hours,
                (int) hours);
    }

    private static String getDaysString(long days) {
        return res.getQuantityString(R.plurals.aging_x_days, (int) days,
                (int) days);
    }

    private static String getMonthsString(long months) {
        return res.getQuantityString(R.plurals.aging_about_x_months, (int) months,
                (int) months);
    }

    private static String getYearsString(long years) {
        return res.getQuantityString(R.plurals.aging_about_x_years, (int) years,
                (int) years);
    }
}
