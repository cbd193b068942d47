/*
 * A page of users with a count and a more-pages flag, typed as a response.
 */
package com.evverel.features.search

import com.evverel.model.domain.user.User
import com.evverel.network.error.ResponseError

data class UsersResponse(val hasMore : Boolean, val count : Int, val users : List<User>) : ResponseError()
