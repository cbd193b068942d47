/*
 * Helpers that pass a user's age and gender to caller-supplied callbacks, invoking them only when
 * the value is known.
 */
package com.evverel.advertisements;

import com.evverel.util.datetime.DateTimeUtils;

public final class AgeGenderUtil {
    public static void fillInAgeWith(final String birthDate,
                                     final FillInAgeAction fillInAgeAction) {
        // Null or empty birth dates are skipped, and so is a computed age of zero or less, so the
        // callback never receives a non-positive age.
        if ((birthDate != null) && !birthDate.equals("")) {
            final int age = DateTimeUtils.ageFrom(birthDate);
            if (age > 0) {
                fillInAgeAction.applyAge(age);
            }
        }
    }

    // userGender: 0 means undefined, 2 means female, anything else is treated as male
    public static <T> void fillInGenderWith(final T femaleGender, final T maleGender,
                                            final int userGender,
                                            final FillInGenderAction<T> fillInGenderAction) {
        // Example: userGender 2 passes femaleGender, 1 or 5 passes maleGender, and 0 calls
        // nothing.
        if (userGender != 0) {
            fillInGenderAction.applyGender(userGender == 2 ? femaleGender : maleGender);
        }
    }

    public interface FillInGenderAction<T> {
        void applyGender(T value);
    }

    public interface FillInAgeAction {
        void applyAge(int age);
    }
}
