/*
 * Drives the follow-suggestions screen. start shows a loading list from the builder at once, then
 * fetches suggestions, and the callback swaps in the built list or shows the error. Following all
 * calls the repository without waiting for a reply and closes the view right away. destroy nulls
 * the view, so a late callback does nothing.
 */
package com.evverel.features.follow

import com.evverel.features.follow.builder.FollowSuggestionsListBuilder
import com.evverel.features.follow.repository.FollowSuggestionsRepository
import com.evverel.network.request.follow.FollowSource
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class FollowSuggestionsPresenter(
    private var view: FollowSuggestionsContract.View?,
    private val repository: FollowSuggestionsRepository,
    private val listBuilder: FollowSuggestionsListBuilder
) : FollowSuggestionsContract.Presenter {
    override fun start() {
        val list = listBuilder.buildLoadingList()

        view?.showList(list)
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
            // A result takes priority over an error; when both are null, the loading list stays on
            // screen.
            if (response.result != null) {
                val list = listBuilder.buildFollowSuggestionsList(response.result.users)
                view?.showList(list)
            } else if (response.error != null) {
                view?.showError(response.error)
            }
        }
    }
}
