/*
 * Response body that wraps a single User under the user key.
 */
package com.evverel.network.response.user

import com.evverel.model.domain.user.User

data class UserResponse(val user: User)
