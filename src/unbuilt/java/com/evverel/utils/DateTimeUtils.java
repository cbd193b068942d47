/*
 * Formats and parses dates with shared static SimpleDateFormat instances and converts between
 * days, hours, seconds and milliseconds. It also builds Calendar bounds for age checks counted
 * back from the current moment. Failed parses either yield null or fall back to the current time,
 * depending on the variant.
 */
package com.evverel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helper methods for date processing
 */
public class DateTimeUtils {

    /**
     * The pattern is two-digit day, two-digit month and four-digit year separated by dots, in the
     * default time zone. It is used for both formatDate and parseDate.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    /**
     * Year, month and day without separators.
     */
    private static final SimpleDateFormat GTM_DATE_FORMATTER = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * A literal T separates the compact date from the 24-hour time with seconds. The time zone is
     * set to UTC in convertTimestampToFullDateTimeString.
     */
    private static final SimpleDateFormat COMBINED_DATE_TIME_FORMATTER = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);

    public static String formatDate(final long unixTimestamp) {
        return formatDate(new Date(unixTimestamp));
    }

    private static String formatDate(final Date date) {
        return DATE_FORMATTER.format(date);
    }

    public static String formatDateForGtm(final Date date) {
        return GTM_DATE_FORMATTER.format(date);
    }

    public static Date parseDate(final String date) {
        return parseDate(date, false);
    }

    public static Date parseDateStrict(final String date) {
        return parseDate(date, true);
    }

    private static Date parseDate(final String date, final boolean strictParse) {
        Date result;
        try {
            result = DATE_FORMATTER.parse(date);
        } catch (ParseException e) {
            // The strict variant returns null on failure; the lenient one returns the current
            // time. The formatter itself is lenient by default, so out-of-range fields roll over
            // instead of failing.
            result = strictParse ? null : new Date(System.currentTimeMillis());
        }
        return result;
    }

    public static long daysToMilliseconds(final int daysCount) {
        // The 24L makes the product a long, so 30 days gives 2,592,000,000 ms, which exceeds the
        // int range.
        return daysCount * 24L * 60 * 60 * 1000;
    }

    public static long currentUnixTime() {
        // Integer division truncates to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static Calendar getMinAge() {
        return subtractYearsFromNow(13);
    }

    public static Calendar getMaxAge() {
        return subtractYearsFromNow(100);
    }

    public static int getTimeZoneDifferenceFromGmtInMinutes() {
        final TimeZone tz = TimeZone.getDefault();
        final int offsetFromUtc = tz.getOffset(System.currentTimeMillis());
        // getOffset includes any daylight-saving shift at this instant; an offset of 10,800,000 ms
        // converts to 180 minutes.
        return (int) TimeUnit.MINUTES.convert(offsetFromUtc, TimeUnit.MILLISECONDS);
    }

    public static boolean isAcceptableOffset(final Calendar birthDate) {
        final Calendar acceptableOffset = Calendar.getInstance();
        // Each field is set separately, and Calendar normalises out-of-range values when read:
        // month 0 minus 1 becomes December of the previous year. The result is one year, one month
        // and one day before now, so the check is true for birth dates more recent than that.
        acceptableOffset.set(Calendar.YEAR, acceptableOffset.get(Calendar.YEAR) - 1);
        acceptableOffset.set(Calendar.MONTH, acceptableOffset.get(Calendar.MONTH) - 1);
        acceptableOffset.set(Calendar.DAY_OF_MONTH, acceptableOffset.get(Calendar.DAY_OF_MONTH) - 1);

        return birthDate.after(acceptableOffset);
    }

    private static Calendar subtractYearsFromNow(final int numberOfYears) {
        final Calendar minBirthDate = Calendar.getInstance();
        minBirthDate.setTimeInMillis(System.currentTimeMillis());
        // Only the year changes; the month, day and time of day stay at the current values.
        minBirthDate.set(Calendar.YEAR, minBirthDate.get(Calendar.YEAR) - numberOfYears);
        return minBirthDate;
    }

    public static long hoursToMillis(final int hoursToConvert) {
        // For example, 2 hours converts to 7,200,000 ms.
        return TimeUnit.MILLISECONDS.convert(hoursToConvert, TimeUnit.HOURS);
    }

    public static String convertTimestampToFullDateTimeString(final long timestampInSeconds) {
        final long timestampInMilliseconds = timestampInSeconds * 1000;
        // The time zone is set on the shared formatter at each call. DateFormat.format accepts the
        // Long as epoch milliseconds.
        COMBINED_DATE_TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
        return COMBINED_DATE_TIME_FORMATTER.format(timestampInMilliseconds);
    }
}
