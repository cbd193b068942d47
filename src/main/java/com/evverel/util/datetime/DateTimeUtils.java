/*
 * Converts between epoch timestamps, Date or Calendar values and several fixed text patterns, with
 * dd.MM.yyyy as the default pattern for birthdays, and derives ages, year counts and unit
 * conversions from them. The formatters are static SimpleDateFormat instances shared across
 * callers and built with Locale.US. Parsing goes through one private helper. On a ParseException
 * that helper returns null in strict mode and the current time otherwise. The age helpers compare
 * year, month and day fields of a default-zone Calendar instead of counting elapsed milliseconds.
 * Several methods take Unix seconds and multiply by 1000 before building a Date or Calendar.
 */
package com.evverel.util.datetime;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    public static final long MILLISECONDS_IN_MINUTE = 60000L;
    public static final long MINUTES_IN_DAY = 1440L;
    /**
     * The value is 1440 × 60000 = 86,400,000 ms, so a day is taken as exactly 24 hours.
     */
    public static final long MILLISECONDS_IN_DAY = MINUTES_IN_DAY * MILLISECONDS_IN_MINUTE;

    public static final int MINUTES_IN_HOUR = 60;
    private static final long SECONDS_IN_HOUR = 60 * 60;

    private static final String DATE_FORMAT = "dd.MM.yyyy";
    private static final String BD_DATE_FORMAT = "dd MMM yyyy";
    private static final String MW_DATE_FORMAT = "E, dd MMM yyyy HH:mm:ss zzz";
    private static final String GTM_DATE_FORMAT = "yyyyMMdd";
    private static final String COMBINED_DATE_TIME = "yyyyMMdd'T'HHmmss";
    
    /**
     * February 29 is day 60 of a leap year (31 + 29), and yearsBetween uses this to line up later
     * dates across leap and non-leap years.
     */
    private static final int FEBRUARY_29_DAY_OF_YEAR = 60;

    /**
     * These formatters use the device's default time zone, with two exceptions: the MW formatter
     * is set to GMT below, and the combined formatter is set to UTC on each call.
     */
    private static final SimpleDateFormat DEFAULT_DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    private static final SimpleDateFormat BD_DATE_FORMATTER = new SimpleDateFormat(BD_DATE_FORMAT, Locale.US);
    public static final SimpleDateFormat MW_DATE_FORMATTER = new SimpleDateFormat(MW_DATE_FORMAT, Locale.US);
    private static final SimpleDateFormat GTM_DATE_FORMATTER = new SimpleDateFormat(GTM_DATE_FORMAT, Locale.US);
    private static final SimpleDateFormat COMBINED_DATE_TIME_FORMATTER = new SimpleDateFormat(COMBINED_DATE_TIME, Locale.US);
	
    static {
        // With this zone set, formatting through the public formatter emits GMT times.
        MW_DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * getMinAge and getMaxAge subtract these from now, so the latest allowed birth date is 13
     * years ago and the earliest is 100 years ago.
     */
    private static final int MINIMAL_AGE = 13;
    private static final int MAXIMAL_AGE = 100;

    public static String formatDate(long dateTimestamp) {
        return formatDate(new Date(dateTimestamp));
    }

    public static String formatDateForBirthdayView(long dateTimestamp) {
        return formatDateBD(new Date(dateTimestamp));
    }

    /**
     * Reads dd.MM.yyyy and rewrites it as dd MMM yyyy, so 05.03.1990 becomes 05 Mar 1990. Empty or
     * null input gives an empty string, and text that does not parse comes back as today's date.
     */
    public static String convertDateOfBirthFromSocialNetworksFormat(final String dateWithSocialNetworkFormat) {
        if (TextUtils.isEmpty(dateWithSocialNetworkFormat)) {
            return "";
        }
        return formatDateForBirthdayView(parseDate(dateWithSocialNetworkFormat).getTime());
    }

    /**
     * Does the reverse conversion, so 05 Mar 1990 becomes 05.03.1990. An empty or unparseable
     * string becomes today's date in dd.MM.yyyy.
     */
    public static String convertBDateToAgeCheckFormat(final String bDate) {
        return formatDate(parseDateBD(bDate).getTime());
    }

    private static String formatDate(Date date) {
        return DEFAULT_DATE_FORMATTER.format(date);
    }

    private static String formatDateBD(Date date) {
        return BD_DATE_FORMATTER.format(date);
    }

    public static String formatDateForGtm(Date date) {
        return GTM_DATE_FORMATTER.format(date);
    }

    public static Date parseDate(String dateStr) {
        return parseDate(DEFAULT_DATE_FORMATTER, dateStr, false);
    }

    public static Date parseDateBD(String dateStr) {
        return parseDate(BD_DATE_FORMATTER, dateStr, false);
    }

    /**
     * Returns whole years as text, or "0" for empty input. For example, someone born 11.05.2000 on
     * 02.03.2024 gets 24 - 1 = 23. An unparseable date counts as today and also yields "0".
     */
    public static String getAge(String dateOfBirth) {
    	if (TextUtils.isEmpty(dateOfBirth)) {
    		return "0";
    	}
        Date dob = parseDate(dateOfBirth);
        Calendar today = Calendar.getInstance();
        Calendar dateOfB = Calendar.getInstance();
        dateOfB.setTime(dob);

        // Example: birthday on May 11, today on March 2, so one is subtracted from the year
        // difference.
        int age = today.get(Calendar.YEAR) - dateOfB.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dateOfB.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dateOfB.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dateOfB.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return String.valueOf(age);
    }

    /**
     * Returns 0 for empty input, and unparseable text yields the current year.
     */
    public static int getYearOfBirth(final String dateOfBirth) {
        if (TextUtils.isEmpty(dateOfBirth)) {
            return 0;
        }
        
        final Date dob = parseDate(dateOfBirth);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dob);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Takes Unix seconds and subtracts day-of-year values, so a count is produced only when both
     * dates fall in the same calendar year. Any other year difference returns -1, so registering
     * on Dec 30 and checking on Jan 2 gives -1.
     */
    public static int getDaysAfterRegistration(final long userCreateTimestamp) {
        final Calendar registrationDate = Calendar.getInstance();
        registrationDate.setTimeInMillis(userCreateTimestamp * 1000L);

        final Calendar today = Calendar.getInstance();
        final int differenceInYears = today.get(Calendar.YEAR) - registrationDate.get(Calendar.YEAR);
        if (differenceInYears == 0) {
            return today.get(Calendar.DAY_OF_YEAR) - registrationDate.get(Calendar.DAY_OF_YEAR);
        } else {
            return -1;
        }
    }

    /**
     * Moves back the given number of years, then one day via day-of-year. On January 1 the
     * day-of-year becomes 0, which the lenient Calendar rolls back to the last day of the previous
     * year.
     */
    public static Calendar getYearsAndOneDayBefore(int years) {
        Calendar today = Calendar.getInstance();
        Calendar yearBefore = Calendar.getInstance();
        yearBefore.set(Calendar.YEAR, today.get(Calendar.YEAR) - years);
        yearBefore.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) - 1);
        return yearBefore;
    }

    /**
     * MW_DATE_FORMATTER is public, so its zone is reapplied before every parse; Volley's network threads parse at once.
     */
    public static synchronized Date parseHeaderDate(final String date) throws ParseException {
        MW_DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
        return MW_DATE_FORMATTER.parse(date);
    }

    /**
     * Returns null instead of the current time when the text does not parse. Field values are
     * still lenient, so 31.02.2020 parses as 02.03.2020.
     */
    public static Date parseDateStrict(final String stringDate) {
        return parseDate(DEFAULT_DATE_FORMATTER, stringDate, true);
    }

    /**
     * Whole seconds since the epoch, truncated.
     */
    public static long currentUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public static Calendar getMinAge() {
        return subtractYearsFromNow(MINIMAL_AGE);
    }

    public static Calendar getMaxAge() {
        return subtractYearsFromNow(MAXIMAL_AGE);
    }

    /**
     * Includes daylight saving at the current instant, so UTC+5:30 gives 330.
     */
    public static int getTimeZoneDifferenceFromGmtInMinutes() {
        final long timeNow = System.currentTimeMillis();
        final int gmtOffset = TimeZone.getDefault().getOffset(timeNow);
        return (int) TimeUnit.MINUTES.convert(gmtOffset, TimeUnit.MILLISECONDS);
    }

    /**
     * True when the date is later than now minus 5 years, 1 month and 1 day. Each field is set
     * separately, and the lenient Calendar carries a negative month or a zero day into the
     * previous year or month.
     */
    public static boolean isAcceptableOffset(final Calendar date) {
        final Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 5);
        now.set(Calendar.MONTH, now.get(Calendar.MONTH) - 1);
        now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
        return date.after(now);
    }

    /**
     * Central parser: a ParseException yields null for strict callers and the current time for the
     * rest, so the non-strict public parsers only throw when the string itself is null.
     */
    private static Date parseDate(final DateFormat formatter, final String dateStr,
            final boolean isStrict) {
        Date date;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            if (isStrict) {
                return null;
            } else {
                return new Date(System.currentTimeMillis());
            }
        }
        return date;
    }

    /**
     * Keeps the current month, day and time of day. A February 29 that lands in a non-leap year is
     * normalised to March 1 by set().
     */
    private static Calendar subtractYearsFromNow(final int quantity) {
        Calendar age = Calendar.getInstance();
        age.setTimeInMillis(System.currentTimeMillis());
        age.set(Calendar.YEAR, age.get(Calendar.YEAR) - quantity);
        return age;

    }

    public static long hoursToSeconds(final int hours) {
        return TimeUnit.SECONDS.convert(hours, TimeUnit.HOURS);
    }

    public static long minutesToSeconds(final int minutes) {
        return TimeUnit.SECONDS.convert(minutes, TimeUnit.MINUTES);
    }

    /**
     * Truncates toward zero, so 7199 s gives 1.
     */
    public static int secondsToHours(final long second) {
        return (int) TimeUnit.HOURS.convert(second, TimeUnit.SECONDS);
    }

    /**
     * Multiplies seconds by 1000, so 2 gives 2000, and TimeUnit saturates at Long.MAX_VALUE
     * instead of overflowing.
     */
    public static long secondsToMillis(final long millis) {
        return TimeUnit.MILLISECONDS.convert(millis, TimeUnit.SECONDS);
    }

	/**
	 * Takes Unix seconds and renders them in UTC, so 0 becomes 19700101T000000.
	 * DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
	 */
	public static String convertTimestampToFullDateTimeString(final long timestamp) {
		final TimeZone timeZone = TimeZone.getTimeZone("UTC");
		COMBINED_DATE_TIME_FORMATTER.setTimeZone(timeZone);
		return COMBINED_DATE_TIME_FORMATTER.format(timestamp * 1000L);
	}

    /**
     * Computes age in whole years through yearsBetween, and unparseable text counts as today,
     * giving 0.
     */
    public static int ageFrom(final String birthday) {
        final Calendar birthDate = Calendar.getInstance();
        birthDate.setTime(parseDate(birthday));

        final Calendar now = Calendar.getInstance();

        return yearsBetween(birthDate, now);
    }

    /**
     * Counts whole years from d1 to d2 by comparing day-of-year after discounting February 29.
     * When only one of the two years is a leap year and its date falls after Feb 29, that day
     * number is lowered by one. For example, Mar 1 2000 (day 61, lowered to 60) to Mar 1 2001 (day
     * 60) gives 1 year rather than 0.
     */
    public static int yearsBetween(final Calendar d1, final Calendar d2) {
        int diff = d2.get(Calendar.YEAR) - d1.get(Calendar.YEAR);
        int d1Dy = d1.get(Calendar.DAY_OF_YEAR);
        int d2Dy = d2.get(Calendar.DAY_OF_YEAR);

        if (d1 instanceof GregorianCalendar) {
            boolean isD1Leap = ((GregorianCalendar)(d1)).isLeapYear(d1.get(Calendar.YEAR));
            boolean isD2Leap = ((GregorianCalendar)(d1)).isLeapYear(d2.get(Calendar.YEAR));

            if (isD1Leap && !isD2Leap && d1Dy > FEBRUARY_29_DAY_OF_YEAR) {
                d1Dy--;
            } else if (!isD1Leap && isD2Leap && d2Dy > FEBRUARY_29_DAY_OF_YEAR) {
                d2Dy--;
            }
        }

        if (d2Dy < d1Dy) {
            diff--;
        }

        return diff;
    }

    /**
     * Formats time in static way:<br>
     * <b>h:mm:ss</b> if time >= <b>1 hour</b><br>
     * <b>mm:ss</b> if time < <b>1 hour</b>
     * @return "h:mm:ss" or "mm:ss" format in String format
     */
    public static String formatDuration(final long millisecondsDuration) {
        // Truncates to whole seconds, so 3,725,000 ms becomes 3725 s and formats as 1:02:05, while
        // 59,999 ms formats as 00:59.
        final long secondsDuration = millisecondsDuration / 1000;

        String formattedDuration;
        if (secondsDuration < SECONDS_IN_HOUR) {
            formattedDuration = String.format(Locale.getDefault(),"%02d:%02d",
                    secondsDuration % SECONDS_IN_HOUR / 60,
                    secondsDuration % 60);
        } else {
            formattedDuration = String.format(Locale.getDefault(),"%d:%02d:%02d",
                    secondsDuration / SECONDS_IN_HOUR,
                    secondsDuration % SECONDS_IN_HOUR / 60,
                    secondsDuration % 60);
        }
        return formattedDuration;
    }

    /**
     * Compares calendar days in the local zone, so 23:59 and 00:01 on consecutive days count as
     * different days even though they are two minutes apart.
     */
    public static boolean isSameDay(final long firstDate, final long secondDate) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(firstDate);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(secondDate);

        return (calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                && calendar2.get(Calendar.DAY_OF_YEAR) == calendar1.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Has no empty check, so an empty or unparseable string yields the current year.
     */
    public static int yearFrom(final String dateOfBirth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(dateOfBirth));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * The int is widened by the long constant, so the product cannot overflow int, and 1 gives
     * 86,400,000.
     */
    public static long daysToMilliseconds(final int days) {
        return MILLISECONDS_IN_DAY * days;
    }

    public static long daysToMinutes(final int days) {
        return MINUTES_IN_DAY * days;
    }

    public static long minutesToMilliseconds(final int minutes) {
        return MILLISECONDS_IN_MINUTE * minutes;
    }

    /**
     * Subtracts the default zone's offset at that instant, so in UTC+2 an input of 7,200,000
     * returns 0.
     */
    public static long convertTimestampToLocal(final long utcDateInMillis) {
        final TimeZone tz = Calendar.getInstance().getTimeZone();
        return utcDateInMillis - tz.getOffset(utcDateInMillis);
    }

    /**
     * True only when strictly more than 24 h have passed, and dates in the future give a negative
     * difference and return false.
     */
    public static boolean isOutOf24Hours(final long dateInMillis) {
        return MILLISECONDS_IN_DAY < System.currentTimeMillis() - dateInMillis;
    }
}
