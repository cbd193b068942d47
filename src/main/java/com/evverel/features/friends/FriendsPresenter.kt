/*
 * Presenter that asks the repository for people-you-may-know and relays the outcome to the view,
 * acting itself as the repository callback.
 */
package com.evverel.features.friends

import com.evverel.features.search.FollowSuggestion
import com.evverel.network.error.APIError

class FriendsPresenter(private var view: FriendsView?, private val repository: FriendsRepository) : FriendsRepository.Callback {

    /**
     * After destroy, callbacks that arrive late are dropped because view is null.
     */
    fun destroy() {
        view = null
    }

    fun fetchPYMK() {
        repository.fetchPeopleYouMayKnow(this)
    }

    /**
     * isIncomplete is not used; only the suggestions, possibly null, reach the view.
     */
    override fun onPeopleYouMayKnowLoaded(isIncomplete: Boolean, suggestions: List<FollowSuggestion>?) {
        view?.onPeopleYouMayKnowLoaded(suggestions)
    }

    override fun onLoadingError(error: APIError) {
        view?.showLoadingError(error.errorMessageResource)
    }
}
