/*
 * Fetches follow suggestions through the search repository and hands the view only users who are
 * neither already followed nor the signed-in user. A missing result, an empty user list or a list
 * that filters down to nothing leaves the view untouched, and any error in the response is
 * ignored.
 */
package com.evverel.follow

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.search.SearchMainRepository
import com.evverel.user.UserUtils

class EmptyViewFollowSuggestionPresenter(private var view: EmptyViewFollowSuggestionContract.View?, private val repository: SearchMainRepository) : EmptyViewFollowSuggestionContract.Presenter {

    override fun fetchFollowSuggestionsUsers() {
        repository.fetchFollowSuggestionsUsers(FollowSuggestionsCallback())
    }

    /**
     * After this, a callback that arrives late finds view null and does nothing.
     */
    override fun destroy() {
        view = null
    }

    private fun isCurrentUser(uid: String) =
        UserUtils.getInstance().isSelfProfile(uid)

    private inner class FollowSuggestionsCallback : NetworkActionCallback<FollowSuggestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<FollowSuggestionsResponse>) {
            response.result?.let { result ->
                if (result.users.isNotEmpty()) {
                    val followSuggestionsList = result.users
                        .filter { !it.isFollowedByMe && !isCurrentUser(it.uid) }
                    if (followSuggestionsList.isNotEmpty()) {
                        view?.appendUsersToFollow(followSuggestionsList)
                    }
                }
            }
        }
    }
}
