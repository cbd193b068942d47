/*
 * Data source contract for follow suggestions: fetching suggested users, and following a list of
 * them in one call, with results delivered through network action callbacks.
 */
package com.evverel.follow.repository

import com.evverel.follow.UserToFollow
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse

interface FollowSuggestionsRepository {
    fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>)
    fun followAll(
        users: List<UserToFollow>,
        followSrc: FollowSource,
        callback: NetworkActionCallback<ResponseOk>? = null
    )
}
