/*
 * Groups the search screen's View and Presenter interfaces. The presenter fetches suggestions,
 * follows users and is destroyed, and the view receives appended lists and a follow-all callback.
 */
package com.evverel.features.search

import com.evverel.features.follow.UserToFollow

class SearchMainContract {

    interface View {
        fun onFollowAllSuggestedUsers()
        fun appendUsersToFollow(userToFollow: List<UserToFollow>)
        fun appendPYMK(followSuggestions: List<FollowSuggestion>)
    }

    interface Presenter {
        fun fetchPeopleYouMayKnow()
        fun fetchFollowSuggestionsUsers()
        fun followAll(all: List<UserToFollow>)
        fun destroy()
    }

}
