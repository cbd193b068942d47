/*
 * Fetches people-you-may-know with one network request and maps its wrapper to the callback: a
 * result goes to the loaded handler, and otherwise an error goes to the error handler.
 */
package com.evverel.friends

import com.evverel.network.request.PeopleYouMayKnowRequest

class RemoteFriendsRepository : FriendsRepository {

    override fun fetchPeopleYouMayKnow(callback: FriendsRepository.Callback) {
        PeopleYouMayKnowRequest { wrapper ->
            val result = wrapper.result
            if (result != null) {
                callback.onPeopleYouMayKnowLoaded(
                    result.isIncomplete,
                    result.suggestions
                )
            } else {
                val error = wrapper.error
                // When the wrapper holds neither a result nor an error, no callback is made.
                if (error != null) {
                    callback.onLoadingError(error)
                }
            }
        }.execute()
    }

}
