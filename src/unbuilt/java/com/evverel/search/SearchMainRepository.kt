/*
 * Adds the people-you-may-know fetch to the follow-suggestion operations it inherits, with results
 * returned through a callback.
 */
package com.evverel.search

import com.evverel.follow.repository.FollowSuggestionsRepository
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.PeopleYouMayKnowResponse

interface SearchMainRepository : FollowSuggestionsRepository {
    fun fetchPeopleYouMayKnow(callback: NetworkActionCallback<PeopleYouMayKnowResponse>)
}
