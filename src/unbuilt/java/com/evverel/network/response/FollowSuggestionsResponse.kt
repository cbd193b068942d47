/*
 * Reply holding the list of users suggested for following.
 */
package com.evverel.network.response

import com.evverel.follow.UserToFollow

data class FollowSuggestionsResponse(val users: List<UserToFollow>)
