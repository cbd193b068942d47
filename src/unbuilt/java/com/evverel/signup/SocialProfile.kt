/*
 * Base profile whose checks treat gender zero as unset and a null or empty email or birthday as
 * absent.
 */
package com.evverel.signup

import android.text.TextUtils

abstract class SocialProfile {
    abstract val email: String?
    abstract val birthday: String?
    abstract val gender: Int

    fun hasValidGender(): Boolean = gender != 0

    fun hasBirthday(): Boolean = !TextUtils.isEmpty(birthday)

    fun hasEmail(): Boolean = !TextUtils.isEmpty(email)
}
