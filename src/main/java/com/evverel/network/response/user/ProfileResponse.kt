/*
 * Response holding one profile User, with ResponseError as its base type.
 */
package com.evverel.network.response.user

import com.evverel.model.domain.user.User
import com.evverel.network.error.ResponseError

data class ProfileResponse(val profile: User) : ResponseError()
