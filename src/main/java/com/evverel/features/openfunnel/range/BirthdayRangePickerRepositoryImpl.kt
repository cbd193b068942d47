/*
 * Sets the current user's birth date only when a value is given, then saves the whole profile
 * through the user manager, so null leaves the birth date as it was.
 */
package com.evverel.features.openfunnel.range

import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUpdateCallback

internal class BirthdayRangePickerRepositoryImpl(private val userManager: UserManager) : BirthdayRangePickerRepository {

    override fun updateUserBirthday(birthday: String?, callback: UserUpdateCallback) {
        val user = userManager.user
        if (birthday != null) user.birthDate = birthday
        userManager.updateSelfProfile(user, callback)
    }
}
