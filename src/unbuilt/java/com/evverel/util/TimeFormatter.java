/*
 * Turns a past timestamp in seconds into a localized "time ago" phrase from plural resources,
 * choosing seconds, minutes, hours, days or months by the elapsed span. The resources sit in a
 * static field that updateStrings must set before format is called; otherwise res is null and
 * formatting throws NullPointerException.
 */
package com.evverel.util;

import android.content.res.Resources;

import com.evverel.R;

public class TimeFormatter {

    private static Resources res;

    public static String format(long timestamp) {
        long currentTimestamp= System.currentTimeMillis()/1000;

        return getFormattedString(currentTimestamp - timestamp);
    }

    private static String getDaysString(long daysCount) {
        return res.getQuantityString(R.plurals.days_ago, (int) daysCount, (int) daysCount);
    }

    private static String getFormattedString(long timeInSeconds){

        if( timeInSeconds < 60 ) { // less than a minute
            // Any span under a minute, including a negative span from a future timestamp, gives
            // the one-second phrase.
            return res.getQuantityString(R.plurals.seconds_ago, 1, 1);
        }
        else if (timeInSeconds/60 < 60) {// less than a hour
            return getMinutesString(timeInSeconds/60);
        }
        else if (timeInSeconds/60/60 < 24) {// less than a day
            return getHoursString(timeInSeconds/60/60);
        }
        else if (timeInSeconds/60/60/24 < 31) { // less than a month
            return getDaysString(timeInSeconds/60/60/24);
        }
        else if (timeInSeconds*2/60/60/24/61 < 12) {     // less than a year
            return getMonthsString(timeInSeconds * 2 / 60 / 60 / 24 / 61);
        }

        return getMonthsString(timeInSeconds*2/60/60/24/61);
    }

    private static String getHoursString(long hoursCount){
        return res.getQuantityString(R.plurals.hours_ago, (int) hoursCount, (int) hoursCount);
    }

    private static String getMinutesString(long minutesCount) {
        return res.getQuantityString(R.plurals.time_ago, (int) minutesCount, (int) minutesCount);
    }

    private static String getMonthsString(long monthCount) {
        // Counts above six are capped to the half-year-and-up phrase with a quantity of 6.
        return monthCount <= 6 ? res.getQuantityString(R.plurals.months_ago, (int) monthCount, (int) monthCount)
                                  : res.getQuantityString(R.plurals.half_year_and_up, 6, 6);
    }

    public static void updateStrings( Resources resources) {
        res = resources;
    }
}
