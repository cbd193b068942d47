package com.evverel.advertisements.util

import androidx.annotation.IntRange
import com.evverel.util.datetime.DateTimeUtils

object AgeGenderUtil {

    @JvmStatic
    fun fillInAgeWith(birthday: String?, action: FillInAgeAction) {
        birthday?.let {
            // Empty birthdays are skipped like null ones, so ageFrom never receives them.
            if (it != "") {
                val age = DateTimeUtils.ageFrom(it);
                // Zero or negative ages count as unknown and never reach the action.
                if (age > 0) {
                    action.applyAge(age);
                }
            }
        }
    }

    @JvmStatic
    fun <T> fillInGenderWith(femaleValue: T, maleValue: T, gender: Int, action: FillInGenderAction<T>) {
        // 0 means unknown gender, 2 selects the female value, any other value the male one
        if (gender != 0) {
            action.applyGender(if (gender != 2) maleValue else femaleValue)
        }
    }

    /**
     * fillInAgeWith only ever passes ages greater than zero.
     */
    fun interface FillInAgeAction {
        /**
         * @param age age of person of 0 might be skipped (by the [fillInAgeWith] method) if unknown to the system.
         */
        fun applyAge(@IntRange(from = 0) age: Int)
    }

    fun interface FillInGenderAction<T> {
        fun applyGender(value: T)
    }
}
