/*
 * Holds one page of friend users, with hasMore telling whether another page can be fetched.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User

data class FriendsResponse(
    val hasMore: Boolean = false,
    val friends: List<User> = mutableListOf()
)
