/*
 * Holds follow suggestions for the user, with isIncomplete flagging that the list is partial.
 */
package com.evverel.network.response

import com.evverel.features.search.FollowSuggestion

data class PeopleYouMayKnowResponse(
    val isIncomplete: Boolean,
    val suggestions: List<FollowSuggestion> = mutableListOf()
)
