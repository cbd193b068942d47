package com.evverel.util;

import java.util.Locale;

/**
 * Shortens counters for display: 999 stays "999", 1500 becomes "1.5K", 2000000 becomes "2M".
 */
public class CounterShortener {

    private static final String[] SUFFIXES = {"K", "M", "B"};

    public static String format(int count) {
        if (Math.abs(count) < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        int suffix = -1;
        while (Math.abs(value) >= 1000 && suffix < SUFFIXES.length - 1) {
            value /= 1000;
            suffix++;
        }
        double truncated = Math.floor(Math.abs(value) * 10) / 10 * Math.signum(value);
        String number = truncated == Math.rint(truncated)
                ? String.valueOf((long) truncated)
                : String.format(Locale.ENGLISH, "%.1f", truncated);
        return number + SUFFIXES[suffix];
    }
}
