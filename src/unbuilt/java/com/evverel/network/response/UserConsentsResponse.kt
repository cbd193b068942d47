/*
 * Wraps a read-only list of UserConsent values and has no default.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.UserConsent

data class UserConsentsResponse(
    val consents: List<UserConsent>
)
