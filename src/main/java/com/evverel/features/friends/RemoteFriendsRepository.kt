/*
 * Runs a people-you-may-know request and routes its outcome to the callback.
 */
package com.evverel.features.friends

import com.evverel.network.request.PeopleYouMayKnowRequest

class RemoteFriendsRepository : FriendsRepository {

    override fun fetchPeopleYouMayKnow(callback: FriendsRepository.Callback) {
        // A present result wins and goes to onPeopleYouMayKnowLoaded; only without one is the
        // error checked, and if both are null, neither callback fires.
        PeopleYouMayKnowRequest { result ->
            result.result?.let {
                callback.onPeopleYouMayKnowLoaded(result.result!!.isIncomplete, result.result!!.suggestions)
            } ?: result.error?.let {
                callback.onLoadingError(result.error!!)
            }
        }.execute()
    }
}
