/*
 * Wraps a single User object returned as a response payload.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User

data class UserResponse(
    val user: User
)
