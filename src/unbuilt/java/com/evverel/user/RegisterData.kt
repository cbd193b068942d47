/*
 * Mutable holder for registration fields; consents start as an empty list and themeId defaults to
 * 4.
 */
package com.evverel.user

import com.evverel.model.domain.user.UserConsent

data class RegisterData(
    var uid: String? = null,
    var fullName: String? = null,
    var email: String? = null,
    var birthDate: String? = null,
    var lang: String? = null,
    var avatarUrl: String? = null,
    var genderId: Int = 0,
    var consents: List<UserConsent>? = ArrayList(),
    var themeId: Int = 4
)
