/*
 * Data access for follow suggestions: one call loads the suggested users, the other follows a
 * given list under a source tag, with results reported through callbacks.
 */
package com.evverel.features.follow.repository

import com.evverel.features.follow.UserToFollow
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface FollowSuggestionsRepository {

    fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>)

    /**
     * The callback defaults to null, so callers may follow all without hearing the outcome.
     */
    fun followAll(users: List<UserToFollow>, followSrc: FollowSource, callback: NetworkActionCallback<ResponseOk>? = null)
}
