/*
 * Source of people-you-may-know suggestions, reporting either a loaded list with an incomplete
 * flag or an API error through Callback.
 */
package com.evverel.friends

import com.evverel.network.error.APIError
import com.evverel.search.FollowSuggestion

interface FriendsRepository {

    interface Callback {
        fun onPeopleYouMayKnowLoaded(isIncomplete: Boolean, list: List<FollowSuggestion>?)
        fun onLoadingError(error: APIError)
    }

    fun fetchPeopleYouMayKnow(callback: Callback)
}
