/*
 * Wraps the list of UserToFollow entries carried by one response.
 */
package com.evverel.network.response.follow

import com.evverel.features.follow.UserToFollow

data class FollowSuggestionsResponse(
    val users: List<UserToFollow>
)
