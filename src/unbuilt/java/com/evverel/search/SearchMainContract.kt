/*
 * Callbacks the search screen implements so the presenter can deliver suggestions and report
 * follow-all completion.
 */
package com.evverel.search

import com.evverel.follow.UserToFollow

interface SearchMainContract {
    interface View {
        fun appendPYMK(suggestions: List<FollowSuggestion>)
        fun appendUsersToFollow(usersToFollow: List<UserToFollow>)
        fun onFollowAllSuggestedUsers()
    }
}
