/*
 * Carries follow suggestions and a completeness flag; suggestions stays null unless set.
 */
package com.evverel.search

data class PeopleYouMayKnowResponse(
        var isIncomplete: Boolean = false,
        var suggestions: List<FollowSuggestion>? = null
)
