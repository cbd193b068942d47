/*
 * Implements SearchMainRepository over the network. People-you-may-know data is fetched by
 * executing a PeopleYouMayKnowRequest directly. Follow suggestions and follow-all are handed to a
 * RemoteFollowSuggestionsRepository that this instance owns. Results reach the caller only through
 * the given NetworkActionCallback.
 */
package com.evverel.features.search

import com.evverel.features.follow.UserToFollow
import com.evverel.features.follow.repository.RemoteFollowSuggestionsRepository
import com.evverel.network.request.PeopleYouMayKnowRequest
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteSearchMainRepository : SearchMainRepository {

    private val followSuggestionsRepository = RemoteFollowSuggestionsRepository()

    override fun fetchPeopleYouMayKnow(callback: NetworkActionCallback<PeopleYouMayKnowResponse>) {
        PeopleYouMayKnowRequest(callback = callback).execute()
    }

    override fun fetchFollowSuggestionsUsers(callback: NetworkActionCallback<FollowSuggestionsResponse>) {
        followSuggestionsRepository.fetchFollowSuggestionsUsers(callback)
    }

    /**
     * The callback is optional, and null is passed straight through to the delegate.
     */
    override fun followAll(users: List<UserToFollow>, followSrc: FollowSource, callback: NetworkActionCallback<ResponseOk>?) {
        followSuggestionsRepository.followAll(users, followSrc, callback)
    }

}
