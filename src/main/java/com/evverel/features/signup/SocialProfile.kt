/*
 * Base for social profiles: subclasses supply email, gender code and birthday, and the checks
 * report which are present; gender 0 counts as unset.
 */
package com.evverel.features.signup

import android.text.TextUtils

abstract class SocialProfile protected constructor() {
    abstract val email: String
    abstract val gender: Int
    abstract val birthday: String
    fun hasValidGender(): Boolean {
        return gender != 0
    }

    fun hasBirthday(): Boolean {
        return !TextUtils.isEmpty(birthday)
    }

    fun hasEmail(): Boolean {
        return !TextUtils.isEmpty(email)
    }
}
