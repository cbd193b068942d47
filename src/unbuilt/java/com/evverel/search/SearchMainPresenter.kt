/*
 * Drives the search screen's suggestions. fetchFollowSuggestionsUsers runs only when the
 * configuration enables it. If that response is missing, empty, or holds only users already
 * followed or the current user, the presenter falls back to fetchPeopleYouMayKnow. Results reach
 * the view through SearchMainContract.View, and destroy clears the view so callbacks that arrive
 * later are dropped.
 */
package com.evverel.search

import com.evverel.configuration.AppConfiguration
import com.evverel.follow.UserToFollow
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.user.UserUtils

class SearchMainPresenter(private var view: SearchMainContract.View?,
                          private val repository: SearchMainRepository,
                          private val appConfiguration: AppConfiguration
) {

    fun fetchPeopleYouMayKnow() {
        repository.fetchPeopleYouMayKnow(PeopleYouMayKnowCallback())
    }

    fun fetchFollowSuggestionsUsers() {
        if (appConfiguration.isFollowSuggestionInSearchEnabled) {
            repository.fetchFollowSuggestionsUsers(FollowSuggestionsCallback())
        }
    }

    fun followAll(usersToFollow: List<UserToFollow>) {
        // The trailing lambda is the callback; it ignores the response and only tells the view, if
        // still attached, that follow-all finished.
        repository.followAll(usersToFollow, FollowSource.FOLLOW_ALL_SUGGEST_SEARCH) {
            view?.onFollowAllSuggestedUsers()
        }
    }

    fun destroy() {
        view = null
    }

    private fun isCurrentUser(userId: String): Boolean = UserUtils.getInstance().isSelfProfile(userId)

    private inner class PeopleYouMayKnowCallback : NetworkActionCallback<PeopleYouMayKnowResponse> {
        override fun onNetworkActionDone(responseWrapper: ResponseWrapper<PeopleYouMayKnowResponse>) {
            // A missing or empty result sends nothing to the view.
            if (responseWrapper.result != null && !responseWrapper.result.suggestions.isEmpty()) {
                view?.appendPYMK(responseWrapper.result.suggestions)
            }
        }
    }

    private inner class FollowSuggestionsCallback : NetworkActionCallback<FollowSuggestionsResponse> {
        override fun onNetworkActionDone(responseWrapper: ResponseWrapper<FollowSuggestionsResponse>) {
            if (responseWrapper.result == null || responseWrapper.result.users.isEmpty()) {
                fetchPeopleYouMayKnow()
                return
            }

            val filtered = ArrayList<UserToFollow>()
            // Example: of three users, one already followed and one the signed-in user, only the
            // third is kept and shown.
            responseWrapper.result.users.filter { !it.isFollowedByMe() && !isCurrentUser(it.uid) }.forEach { filtered.add(it) }

            if (!filtered.isEmpty()) {
                view?.appendUsersToFollow(filtered)
            } else {
                fetchPeopleYouMayKnow()
            }
        }
    }
}
