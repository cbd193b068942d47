/*
 * Data source for the search screen: the inherited follow-suggestion operations plus a
 * people-you-may-know fetch that reports through a callback.
 */
package com.evverel.features.search

import com.evverel.features.follow.repository.FollowSuggestionsRepository
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface SearchMainRepository : FollowSuggestionsRepository {

    fun fetchPeopleYouMayKnow(callback: NetworkActionCallback<PeopleYouMayKnowResponse>)

}
