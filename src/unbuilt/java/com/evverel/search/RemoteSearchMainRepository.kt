/*
 * Implements SearchMainRepository over the network. The people-you-may-know fetch builds and
 * executes its own request, while follow-suggestion fetches and follow-all go to a
 * RemoteFollowSuggestionsRepository that this repository creates and keeps. Results come back only
 * through the callbacks passed in.
 */
package com.evverel.search

import com.evverel.follow.UserToFollow
import com.evverel.follow.repository.RemoteFollowSuggestionsRepository
import com.evverel.network.request.PeopleYouMayKnowRequest
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse

class RemoteSearchMainRepository : SearchMainRepository {
    private val followSuggestionsRepository = RemoteFollowSuggestionsRepository()

    override fun fetchPeopleYouMayKnow(callback: NetworkActionCallback<PeopleYouMayKnowResponse>) {
        // Each call builds a new request that carries the caller's callback.
        PeopleYouMayKnowRequest(callback).execute()
    }

    override fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>) {
        followSuggestionsRepository.fetchFollowSuggestionsUsers(callback)
    }

    override fun followAll(usersToFollow: List<UserToFollow>, followSrc: FollowSource,
                           callback: NetworkActionCallback<ResponseOk>?) {
        followSuggestionsRepository.followAll(usersToFollow, followSrc, callback)
    }
}
