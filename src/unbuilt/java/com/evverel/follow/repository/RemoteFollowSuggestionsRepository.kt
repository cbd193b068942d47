/*
 * Fulfils the follow suggestions repository by creating one network request per call and executing
 * it at once. The caller's callback is passed straight to that request.
 */
package com.evverel.follow.repository

import com.evverel.follow.UserToFollow
import com.evverel.network.request.follow.FollowAllSuggestionsRequest
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.follow.FollowSuggestionsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse

class RemoteFollowSuggestionsRepository : FollowSuggestionsRepository {

    override fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>) {
        FollowSuggestionsRequest(callback).execute()
    }

    override fun followAll(
        users: List<UserToFollow>,
        followSrc: FollowSource,
        callback: NetworkActionCallback<ResponseOk>?
    ) {
        // The callback may be null, which the interface default allows, and it is handed to the
        // request unchanged along with the users and the follow source.
        FollowAllSuggestionsRequest(users, followSrc, callback).execute()
    }
}
