/*
 * Checks a typed birth date: the text must be exactly one real date in dd.MM.yyyy form, and the
 * person must be over 13. Bad format shows a toast; too young only returns false.
 */
package com.evverel.utils;

import android.content.Context;
import android.widget.Toast;

import com.evverel.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateCheckerUtils {

    public static final int MINIMAL_AGE = 13;
    public static final int MAXIMAL_AGE = 100;
    public static final int BLOCK_AGE = 2;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    static {
        // Strict parsing refuses dates that do not exist, such as 31.02.2000, rather than rolling
        // them over.
        DATE_FORMAT.setLenient(false);
    }

    public static boolean validateBirthString(Context context, String birthString) {
        boolean isValid = false;
        try {
            ParsePosition position = new ParsePosition(0);
            Date date = DATE_FORMAT.parse(birthString, position);
            // A null result or unread trailing text, such as 01.01.2000x, counts as a format
            // error.
            if (date == null || position.getIndex() != birthString.length()) {
                throw new ParseException(birthString, position.getErrorIndex());
            }
            isValid = validateBirthString(date);
        } catch (ParseException e) {
            Toast.makeText(context, R.string.errors_wrong_format, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    private static boolean validateBirthString(Date birthDate) {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.YEAR, -MINIMAL_AGE);
        // The cutoff is this moment moved back 13 years; a date one day before that cutoff day
        // passes.
        return birthDate.getTime() < begin.getTimeInMillis();
    }

}
