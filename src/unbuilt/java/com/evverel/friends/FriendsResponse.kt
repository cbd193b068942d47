/*
 * Holds one batch of friends; hasMore is private and, like the list, defaults to empty or false.
 */
package com.evverel.friends

import com.evverel.user.User

data class FriendsResponse(
        private val hasMore: Boolean = false,
        val friends: List<User> = ArrayList()
)
