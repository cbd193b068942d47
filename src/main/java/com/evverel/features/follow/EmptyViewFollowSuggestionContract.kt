/*
 * Pairs the empty-view suggestion list with its presenter: the presenter fetches and follows
 * users, and the view shows them.
 */
package com.evverel.features.follow

class EmptyViewFollowSuggestionContract {
    interface View {
        fun appendUsersToFollow(users: List<UserToFollow>)
        fun onFollowAllSuggestedUsers()
    }

    interface Presenter {
        fun destroy()
        fun fetchFollowSuggestionsUsers()
        fun followAll(users: List<UserToFollow>)
    }
}
