/*
 * Drives the follow suggestions screen. start shows a loading list and requests suggestions, and
 * the callback then replaces that list with one built from the returned users, or reports the
 * error. followAll hands the given users to the repository and closes the view right away without
 * waiting for a result. After destroy the view is null and every view call is skipped.
 */
package com.evverel.follow

import com.evverel.follow.builder.FollowSuggestionsListBuilder
import com.evverel.follow.repository.FollowSuggestionsRepository
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper

class FollowSuggestionsPresenter(private var view: FollowSuggestionsContract.View?,
                                 private val repository: FollowSuggestionsRepository,
                                 private val listBuilder: FollowSuggestionsListBuilder) : FollowSuggestionsContract.Presenter {

    override fun start() {
        val loadingList = listBuilder.buildLoadingList()
        view?.showList(loadingList)
        repository.fetchFollowSuggestionsUsers(FollowSuggestionsCallback())
    }

    override fun followAll(users: List<UserToFollow>) {
        repository.followAll(users, FollowSource.FOLLOW_SUGGEST_ALL)
        view?.close()
    }

    override fun destroy() {
        view = null
    }

    private inner class FollowSuggestionsCallback : NetworkActionCallback<FollowSuggestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<FollowSuggestionsResponse>) {
            response.result?.also {
                val followSuggestionsList = listBuilder.buildFollowSuggestionsList(it.users)
                view?.showList(followSuggestionsList)
            } ?: response.error?.also {
                view?.showError(it)
            }
        }
    }
}
