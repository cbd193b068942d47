/*
 * Builds adapter item lists for the suggestions screen; every list built here starts with a header
 * row.
 */
package com.evverel.features.follow.builder

import com.evverel.features.follow.FollowSuggestionsFollowAllListItem
import com.evverel.features.follow.FollowSuggestionsHeaderListItem
import com.evverel.features.follow.FollowSuggestionsListItem
import com.evverel.features.follow.FollowSuggestionsLoadingListItem
import com.evverel.features.follow.UserToFollow

class FollowSuggestionsListBuilderImpl : FollowSuggestionsListBuilder {
    override fun buildLoadingList(): List<FollowSuggestionsListItem> {
        val items = mutableListOf<FollowSuggestionsListItem>()
        items.add(FollowSuggestionsHeaderListItem())
        // The loading list is exactly two items: header, then loading row.
        items.add(FollowSuggestionsLoadingListItem())

        return items
    }

    override fun buildFollowSuggestionsList(users: List<UserToFollow>): List<FollowSuggestionsListItem> {
        val items = mutableListOf<FollowSuggestionsListItem>()
        items.add(FollowSuggestionsHeaderListItem())

        // The follow-all row appears only with at least one user, so three users give header,
        // follow-all, then the three users, five items in all, while no users give just the
        // header.
        if (users.isNotEmpty()) {
            items.add(FollowSuggestionsFollowAllListItem())
        }

        // Users are added directly as list items, keeping their input order.
        items.addAll(users)

        return items
    }
}
