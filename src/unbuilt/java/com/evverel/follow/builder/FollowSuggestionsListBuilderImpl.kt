/*
 * Builds the rows of the follow suggestions list, and every list starts with a header row. The
 * loading list is the header followed by one loading row. The loaded list may add a follow-all row
 * before the users.
 */
package com.evverel.follow.builder

import com.evverel.follow.FollowSuggestionsFollowAllListItem
import com.evverel.follow.FollowSuggestionsHeaderListItem
import com.evverel.follow.FollowSuggestionsListItem
import com.evverel.follow.FollowSuggestionsLoadingListItem
import com.evverel.follow.UserToFollow

class FollowSuggestionsListBuilderImpl : FollowSuggestionsListBuilder {

    override fun buildLoadingList(): List<FollowSuggestionsListItem> {
        return mutableListOf<FollowSuggestionsListItem>()
            .apply {
                add(FollowSuggestionsHeaderListItem())
                add(FollowSuggestionsLoadingListItem())
            }
    }

    override fun buildFollowSuggestionsList(users: List<UserToFollow>): List<FollowSuggestionsListItem> {
        return mutableListOf<FollowSuggestionsListItem>()
            .apply {
                add(FollowSuggestionsHeaderListItem())
                // With an empty users list, the result is only the header, with no follow-all row.
                if (users.isNotEmpty()) {
                    add(FollowSuggestionsFollowAllListItem())
                }
                // Each user becomes a row itself, in the given order, after the follow-all row.
                addAll(users)
            }
    }
}
