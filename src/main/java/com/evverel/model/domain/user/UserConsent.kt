/*
 * Holds one consent entry whose string map may carry an age, and checks required consents.
 */
package com.evverel.model.domain.user

import java.util.HashMap

private const val AGE = "age"

data class UserConsent(
    val name: ConsentType,
    var value: Boolean,
    val enabled: Boolean,
    val required: Boolean,
    val data: HashMap<String, String>
) {
    // -1 when no age is stored in the consent data
    fun age(): Int {
        // toInt throws NumberFormatException on a non-numeric stored age.
        return if (data[AGE] != null) data[AGE]!!.toInt() else -1
    }

    fun isRequiredAndAccepted(): Boolean {
        // Only enabled, required consents depend on value; all others return true.
        return if (enabled && required) {
            value
        } else {
            true
        }
    }
}
