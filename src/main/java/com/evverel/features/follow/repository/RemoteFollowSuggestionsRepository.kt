/*
 * Network-backed suggestions repository: each method builds a request object from its arguments
 * and executes it at once, passing the callback straight through.
 */
package com.evverel.features.follow.repository

import com.evverel.features.follow.UserToFollow
import com.evverel.network.request.follow.FollowAllSuggestionsRequest
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.follow.FollowSuggestionsRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteFollowSuggestionsRepository : FollowSuggestionsRepository {

    override fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>) {
        // A new request is created per call and this class keeps no state, so repeated fetches do
        // not share anything here.
        FollowSuggestionsRequest(callback).execute()
    }

    override fun followAll(users: List<UserToFollow>, followSrc: FollowSource, callback: NetworkActionCallback<ResponseOk>?) {
        // A null callback is passed on unchanged.
        FollowAllSuggestionsRequest(users, followSrc, callback).execute()
    }
}
