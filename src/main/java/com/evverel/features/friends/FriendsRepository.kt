/*
 * Contract for loading people-you-may-know; results come back through Callback, either suggestions
 * with an incompleteness flag or an API error.
 */
package com.evverel.features.friends

import com.evverel.features.search.FollowSuggestion
import com.evverel.network.error.APIError

interface FriendsRepository {

    fun fetchPeopleYouMayKnow(callback: Callback)

    interface Callback {
        fun onPeopleYouMayKnowLoaded(isIncomplete: Boolean, suggestions: List<FollowSuggestion>?)
        fun onLoadingError(error: APIError)
    }
}
