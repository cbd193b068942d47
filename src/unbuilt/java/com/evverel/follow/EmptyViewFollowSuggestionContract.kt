/*
 * Pairs a view receiving suggested users with a presenter that fetches them.
 */
package com.evverel.follow

interface EmptyViewFollowSuggestionContract {

    interface View {
        fun appendUsersToFollow(users: List<UserToFollow>)
    }

    interface Presenter {
        fun fetchFollowSuggestionsUsers()
        fun destroy()
    }
}
