/*
 * Static helpers for birth dates, ages, durations, unit conversions and date text. Shared
 * SimpleDateFormat instances serve every caller. The header formatter is set to GMT in a static
 * block and again before each parse, and the combined formatter is set to UTC on each call. Some
 * methods take seconds and others milliseconds, so check each method's unit before passing a
 * timestamp.
 */
package com.evverel.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    /**
     * Day.month.year pattern used by parseDate and formatDate, e.g. "14.08.2013"; it is lenient by
     * default, so "32.01.2000" parses as 1 February 2000.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    public static final SimpleDateFormat MW_DATE_FORMATTER = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    private static final SimpleDateFormat GTM_DATE_FORMATTER = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat COMBINED_DATE_TIME_FORMATTER = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);

    static {
        MW_DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Uses the lenient parseDate, so an unparsable birthday becomes today and the age comes out as
     * 0.
     */
    public static int ageFrom(String birthday) {
        Calendar dob = Calendar.getInstance();
        dob.setTime(parseDate(birthday));

        Calendar today = Calendar.getInstance();

        return yearsBetween(dob, today);
    }

    /**
     * Converts timestamp to UTC full date and time string
     *
     * @param timestamp
     * @return the string of full date and time in UTC e.g. 20130814T090358
     */
    public static String convertTimestampToFullDateTimeString(long timestamp) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        COMBINED_DATE_TIME_FORMATTER.setTimeZone(tz);
        // The input is in seconds and is multiplied by 1000 because the formatter expects
        // milliseconds.
        return COMBINED_DATE_TIME_FORMATTER.format(timestamp * 1000);
    }

    public static long convertTimestampToLocal(long timestamp) {

        // Treats the timestamp as milliseconds and subtracts the default zone's offset at that
        // instant; in UTC+2, 10,000,000 becomes 2,800,000.
        return timestamp - Calendar.getInstance().getTimeZone().getOffset(timestamp);
    }

    public static long currentUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static long daysToMilliseconds(int days) {
        // Starting with 1000L keeps the product a long, so large day counts do not overflow int;
        // one day gives 86,400,000.
        return 1000L * 60 * 60 * 24 * days;
    }

    public static String formatDate(long unixTime) {
        // The value goes straight into Date, so it is read as milliseconds, not seconds.
        return formatDate(new Date(unixTime));
    }

    private static String formatDate(Date date) {
        return DATE_FORMATTER.format(date);
    }

    /**
     * Format date according to GTM formatting rules
     *
     * @param date - date to format
     * @return date in string representation
     */
    public static String formatDateForGtm(Date date) {
        return GTM_DATE_FORMATTER.format(date);
    }

    public static String formatDuration(long elapsedTime) {
        long remainedSecs = elapsedTime / 1000;
        String result;
        Locale currentLocale = Locale.getDefault();
        // Under an hour the result is mm:ss, and from an hour up it is h:mm:ss; 125,000 ms gives
        // "02:05" and 3,725,000 ms gives "1:02:05".
        if (remainedSecs < 3600) {
            result = String.format(currentLocale, "%02d:%02d", remainedSecs % 3600 / 60, remainedSecs % 60);
        } else {
            result = String.format(currentLocale, "%d:%02d:%02d", remainedSecs / 3600, remainedSecs % 3600 / 60, remainedSecs % 60);
        }
        return result;
    }

    public static String getAge(String dob) {
        if (TextUtils.isEmpty(dob)) {
            return "0";
        }

        Date date = parseDate(dob);
        Calendar birth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        birth.setTime(date);

        // Takes one year off if this year's birthday has not come yet; born 20.10.2000 and checked
        // on 15.06.2024 gives 24 − 1 = 23.
        int difference = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

        int x = 1;
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            difference -= x;
        }

        return String.valueOf(difference);
    }

    public static int getDaysAfterRegistration(long registrationDate) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(registrationDate * 1000L);
        Calendar now = Calendar.getInstance();
        // Gives a day count only when both dates fall in the same calendar year; a registration on
        // 31 December checked on 1 January returns -1. The input is in seconds.
        if (now.get(Calendar.YEAR) - date.get(Calendar.YEAR) == 0) {
            return (now.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR));
        }
        return -1;
    }

    public static Calendar getMaxAge() {
        return subtractYearsFromNow(100);
    }

    public static Calendar getMinAge() {
        return subtractYearsFromNow(13);
    }

    public static int getTimeZoneDifferenceFromGmtInMinutes() {
        TimeZone tz = TimeZone.getDefault();
        // The offset is taken at the current instant, so it includes daylight saving; UTC+5:30
        // gives 19,800,000 ms, which is 330 minutes.
        int differenceInMillis = tz.getOffset(System.currentTimeMillis());
        return (int) TimeUnit.MINUTES.convert(differenceInMillis, TimeUnit.MILLISECONDS);
    }

    public static long hoursToSeconds(int hours) {
        return TimeUnit.SECONDS.convert(hours, TimeUnit.HOURS);
    }

    public static boolean isAcceptableOffset(Calendar birthday) {
        Calendar max = Calendar.getInstance();
        // The cutoff is now minus 5 years, 1 month and 1 day; the lenient calendar rolls a month
        // of -1 or a day of 0 back into the prior month or year. The method returns true when the
        // birthday falls after that cutoff.
        max.set(Calendar.YEAR, max.get(Calendar.YEAR) - 5);
        max.set(Calendar.MONTH, max.get(Calendar.MONTH) - 1);
        max.set(Calendar.DAY_OF_MONTH, max.get(Calendar.DAY_OF_MONTH) - 1);
        return birthday.after(max);
    }

    public static boolean isOutOf24Hours(long time) {
        long oneDayInMillis = daysToMilliseconds(1);

        // The time is in milliseconds, and the result is true only once more than 86,400,000 ms
        // have passed.
        return oneDayInMillis < (System.currentTimeMillis() - time);
    }

    public static long minutesToSeconds(int minutes) {
        return TimeUnit.SECONDS.convert(minutes, TimeUnit.MINUTES);
    }

    public static Date parseDate(String date) {
        return parseDate(date, false);
    }

    private static Date parseDate(String date, boolean notify) {
        Date d;
        try {
            d = DATE_FORMATTER.parse(date);
        } catch (ParseException e) {
            // On a parse failure, the strict variant returns null and the lenient one returns the
            // current time.
            d = notify ? null : new Date(System.currentTimeMillis());
        }
        return d;
    }

    public static Date parseDateStrict(String date) {
        return parseDate(date, true);
    }

    /**
     * Returns the parsed date based on the date format that is used for the Http
     * headers, e.g. "Sun, 01 Jun 2014 17:24:12 GMT"
     *
     * @param date
     *          date in the Http header format
     * @return Date object
     * @throws ParseException
     */
    public static Date parseHeaderDate(String date) throws ParseException {
        MW_DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
        return MW_DATE_FORMATTER.parse(date);
    }

    public static int secondsToHours(long nextScheduledTimestamp) {
        // Truncates toward zero; 7,199 seconds gives 1 hour.
        return (int) TimeUnit.HOURS.convert(nextScheduledTimestamp, TimeUnit.SECONDS);
    }

    private static Calendar subtractYearsFromNow(int yearsFromNow) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - yearsFromNow);
        return cal;
    }

    /**
     * Returns the number of years between two calendar instances in a human-friendly format.
     */
    public static int yearsBetween(Calendar first, Calendar second) {
        // Before comparing day-of-year, days after 29 February (day 60) in a leap year are shifted
        // so the same date compares equal across years. For 1 March 2000 (day 61) against 1 March
        // 2001 (day 60), the first becomes 60, so nothing is subtracted and the result is 1.
        int difference = second.get(Calendar.YEAR) - first.get(Calendar.YEAR);

        int firstDayOfYear = first.get(Calendar.DAY_OF_YEAR);
        int secondDayOfYear = second.get(Calendar.DAY_OF_YEAR);

        if (first instanceof GregorianCalendar) {
            // The first calendar only supplies the leap-year test; both year numbers are checked
            // with it.
            boolean firstIsLeapYear = ((GregorianCalendar) first).isLeapYear(first.get(Calendar.YEAR));
            boolean secondIsLeapYear = ((GregorianCalendar) first).isLeapYear(second.get(Calendar.YEAR));

            if (firstIsLeapYear && !secondIsLeapYear && firstDayOfYear > 60) {
                firstDayOfYear--;
            } else if (!firstIsLeapYear && secondIsLeapYear && secondDayOfYear > 60) {
                secondDayOfYear--;
            }
        }

        if (secondDayOfYear < firstDayOfYear) {
            difference--;
        }

        return difference;
    }
}
