/*
 * Loads follow suggestions through SearchMainRepository, passes the view only users worth
 * suggesting, and follows a whole list at once. Results come back through an inner callback. Both
 * that callback and the follow-all lambda go through the nullable view, so once destroy has run
 * they are dropped silently.
 */
package com.evverel.features.follow

import com.evverel.core.user.UserUtils
import com.evverel.features.search.SearchMainRepository
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class EmptyViewFollowSuggestionPresenter(
    private var view: EmptyViewFollowSuggestionContract.View?,
    private val repository: SearchMainRepository
) : EmptyViewFollowSuggestionContract.Presenter {
    override fun fetchFollowSuggestionsUsers() {
        repository.fetchFollowSuggestionsUsers(FollowSuggestionsCallback())
    }

    override fun followAll(users: List<UserToFollow>) {
        // The lambda is handed to the repository, which decides when to invoke it; the view hears
        // about follow-all only through it.
        repository.followAll(users, FollowSource.FOLLOW_ALL_SUGGEST_SEARCH) {
            view?.onFollowAllSuggestedUsers()
        }
    }

    override fun destroy() {
        view = null
    }

    private inner class FollowSuggestionsCallback : NetworkActionCallback<FollowSuggestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<FollowSuggestionsResponse>) {
            // A null result or an empty list ends here with no view call, and errors are never
            // reported to this view.
            if (response.result != null && !response.result.users.isEmpty()) {
                val users = ArrayList<UserToFollow>()
                for (user in response.result.users) {
                    // Drops users already followed and the signed-in user; for example, of three
                    // users where one is followed and one is self, only one is kept and appended.
                    if (!user.isFollowedByMe && !isCurrentUser(user.uid)) {
                        users.add(user)
                    }
                }
                if (users.isNotEmpty()) {
                    view?.appendUsersToFollow(users)
                }
            }
        }
    }

    private fun isCurrentUser(login: String): Boolean {
        return UserUtils.getInstance().isSelfProfile(login)
    }
}
