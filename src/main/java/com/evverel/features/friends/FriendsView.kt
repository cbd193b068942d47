/*
 * Screen side of people-you-may-know: receives suggestions, possibly null, or an error message
 * resource id.
 */
package com.evverel.features.friends

import com.evverel.features.search.FollowSuggestion

interface FriendsView {

    fun onPeopleYouMayKnowLoaded(suggestions: List<FollowSuggestion>?)

    fun showLoadingError(messageResource: Int)
}
