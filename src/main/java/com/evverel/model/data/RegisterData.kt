/*
 * Mutable registration payload, filled in field by field and then turned into JSON.
 */
package com.evverel.model.data

import com.evverel.model.domain.user.UserConsent
import com.google.gson.Gson

data class RegisterData(
    var uid: String? = null,
    var fullName: String? = null,
    var email: String? = null,
    var birthDate: String? = null,
    var lang: String? = null,
    var avatarUrl: String? = null,
    var assumedBirthday: Boolean? = null,
    var shortReg: Boolean? = null,
    var genderId: Int = 0,
    var consents: List<UserConsent>? = ArrayList(),
    var themeId: Int = 4
) {
    /**
     * Serializes all properties with a new default Gson, which leaves null fields out of the
     * output.
     */
    fun build(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
