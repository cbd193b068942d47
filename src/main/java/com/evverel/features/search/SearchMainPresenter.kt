/*
 * Loads user suggestions for the search screen and hands them to an optional view. Follow
 * suggestions are fetched first when configuration allows. Their callback drops users already
 * followed and the signed-in user, and falls back to people-you-may-know when nothing is left, or
 * when the response has no result or no users. Both callbacks are inner classes that read the view
 * when a response arrives, so once destroy clears it, late responses are discarded.
 */
package com.evverel.features.search

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserUtils
import com.evverel.features.follow.UserToFollow
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

internal class SearchMainPresenter(
    view: SearchMainContract.View?,
    private val repository: SearchMainRepository,
    private val appConfiguration: AppConfiguration,
) : SearchMainContract.Presenter {

    /**
     * Nullable and mutable so destroy can detach it; every view call uses a safe call.
     */
    private var view: SearchMainContract.View? = view

    override fun fetchPeopleYouMayKnow() {
        repository.fetchPeopleYouMayKnow(PeopleYouMayKnowCallback())
    }

    override fun fetchFollowSuggestionsUsers() {
        // With the flag off nothing is requested, so the people-you-may-know fallback never runs
        // either.
        if (appConfiguration.isFollowSuggestionInSearchEnabled()) {
            repository.fetchFollowSuggestionsUsers(FollowSuggestionsCallback())
        }
    }

    override fun followAll(users: List<UserToFollow>) {
        // The response is ignored; the view is told on every callback.
        repository.followAll(users, FollowSource.FOLLOW_ALL_SUGGEST_SEARCH) { response ->
            view?.onFollowAllSuggestedUsers()
        }
    }

    override fun destroy() {
        view = null
    }

    private inner class PeopleYouMayKnowCallback : NetworkActionCallback<PeopleYouMayKnowResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<PeopleYouMayKnowResponse>) {
            val result = response.result
            if (result != null && result.suggestions.isNotEmpty()) {
                view?.appendPYMK(result.suggestions)
            }
        }
    }

    private fun isCurrentUser(userId: String): Boolean {
        return UserUtils.getInstance().isSelfProfile(userId)
    }

    private inner class FollowSuggestionsCallback : NetworkActionCallback<FollowSuggestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<FollowSuggestionsResponse>) {
            val result = response.result

            if (result != null && result.users.isNotEmpty()) {
                val suggestions = mutableListOf<UserToFollow>()

                for (follow in result.users) {
                    // Example: of three users, one followed by me and one the signed-in user, only
                    // the third is appended.
                    if (!follow.isFollowedByMe && !isCurrentUser(follow.uid)) {
                        suggestions.add(follow)
                    }
                }

                if (suggestions.isNotEmpty()) {
                    view?.appendUsersToFollow(suggestions)
                } else {
                    fetchPeopleYouMayKnow()
                }
            } else {
                fetchPeopleYouMayKnow()
            }
        }
    }
}
