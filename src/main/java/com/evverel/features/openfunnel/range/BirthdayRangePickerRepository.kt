/*
 * Declares the single call that pushes an optional birthday to the user's profile.
 */
package com.evverel.features.openfunnel.range

import com.evverel.core.user.UserUpdateCallback

internal interface BirthdayRangePickerRepository {

    fun updateUserBirthday(birthday: String? = null, callback: UserUpdateCallback)
}
