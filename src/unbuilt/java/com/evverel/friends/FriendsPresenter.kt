/*
 * Links the friends screen to its repository. It requests people-you-may-know and, acting as the
 * repository callback, forwards the results or errors to the view.
 */
package com.evverel.friends

import com.evverel.network.error.APIError
import com.evverel.search.FollowSuggestion

class FriendsPresenter(private var view: FriendsView?, private val repository: FriendsRepository) :
    FriendsRepository.Callback {

    fun destroy() {
        // After destroy, any late repository callbacks find a null view and are dropped.
        view = null
    }

    fun fetchPYMK() {
        repository.fetchPeopleYouMayKnow(this)
    }

    override fun onPeopleYouMayKnowLoaded(isIncomplete: Boolean, list: List<FollowSuggestion>?) {
        view?.onPeopleYouMayKnowLoaded(list)
    }

    override fun onLoadingError(error: APIError) {
        view?.showLoadingError(error.errorMessageResource)
    }
}
