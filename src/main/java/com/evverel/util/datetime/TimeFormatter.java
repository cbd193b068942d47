/*
 * Turns a Unix-seconds timestamp into a localized plural "time ago" string, correcting the device
 * clock by a stored offset. Every string comes from the static res field, so updateStrings must
 * run before format. setServerTime stores device time minus server time in seconds, and format
 * subtracts it.
 */
package com.evverel.util.datetime;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.evverel.R;

public class TimeFormatter {

    /**
     * Stays null until updateStrings is called.
     */
    private static Resources res;

    public static String format(final long unixTime) {
        // Gives server-adjusted seconds: with a device time of 1000 and a server time of 990, the
        // offset is 10 and now is 990.
        final long now = System.currentTimeMillis() / 1000L - serverTimeOffset;
        return getFormattedString(now - unixTime);
    }

    /**
     * Picks a bucket in order: under 60 s, minutes, hours, under 31 days, then months. For months,
     * 90 days is 7,776,000 s, and 7,776,000 × 2 / 3600 / 24 / 61 gives 2.
     */
    private static String getFormattedString(final long diff) {
        if (diff < 60) {
            return res.getQuantityString(R.plurals.aging_less_than_x_minutes, 1, 1);
        }
        final long minutes = diff / 60;
        if (minutes < 60) {
            return getMinutesString(minutes);
        }
        final long hours = diff / 3600;
        if (hours < 24) {
            return getHoursString(hours);
        }
        final long days = hours / 24;
        if (days < 31) {
            return getDaysString(days);
        }
        // 61 days per two months
        final long months = diff * 2 / 3600 / 24 / 61;
        if (months < 12) {
            return getMonthsString(months);
        }
        return getMonthsString(months);
    }

    public static void updateStrings(final Resources resources) {
        res = resources;
    }

    private static String getMinutesString(long minutes) {
        return res.getQuantityString(R.plurals.aging_x_minutes, (int) minutes, (int) minutes);
    }

    private static String getHoursString(long hours) {
        return res.getQuantityString(R.plurals.aging_about_x_hours, (int) hours, (int) hours);
    }

    private static String getDaysString(long days) {
        return res.getQuantityString(R.plurals.aging_x_days, (int) days, (int) days);
    }

    /**
     * Any count above 6 shows the "more than 6 months" string.
     */
    private static String getMonthsString(long months) {
        if (months <= 6) {
            return res.getQuantityString(R.plurals.aging_about_x_months, (int) months, (int) months);
        }
        return res.getQuantityString(R.plurals.aging_more_than_x_months, 6, 6);
    }

    @SuppressLint("unused")
    private static String getYearsString(long years) {
        return res.getQuantityString(R.plurals.aging_about_x_years, (int)years, (int) years);
    }

    // Set by the older backend from the server's time.
    private static long serverTimeOffset = 0L;

    public static void setServerTime(long time) {
        long now = System.currentTimeMillis() / 1000;
        serverTimeOffset = now - time;
    }
}
