/*
 * Contract for turning suggestion state into adapter rows: one list while loading, another once
 * users are known.
 */
package com.evverel.features.follow.builder

import com.evverel.features.follow.FollowSuggestionsListItem
import com.evverel.features.follow.UserToFollow

interface FollowSuggestionsListBuilder {

    fun buildLoadingList(): List<FollowSuggestionsListItem>

    fun buildFollowSuggestionsList(users: List<UserToFollow>): List<FollowSuggestionsListItem>
}
