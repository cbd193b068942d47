/*
 * Contract for turning suggested users into the ordered rows of the follow suggestions list.
 */
package com.evverel.follow.builder

import com.evverel.follow.FollowSuggestionsListItem
import com.evverel.follow.UserToFollow

interface FollowSuggestionsListBuilder {

    fun buildLoadingList(): List<FollowSuggestionsListItem>

    fun buildFollowSuggestionsList(users: List<UserToFollow>): List<FollowSuggestionsListItem>
}
