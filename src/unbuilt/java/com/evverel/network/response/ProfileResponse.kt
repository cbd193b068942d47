/*
 * Wraps the single User that a reply returns as its profile.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User

data class ProfileResponse(
    val profile: User
)
