/*
 * Repository backed by network requests. Each save or remove executes a hashtag request whose
 * callback wraps the caller's RepositoryCallback. When the response arrives, an error is turned
 * into onError with its message resource. Otherwise the matching success method receives the
 * hashtag that was sent. Only one callback is made per response.
 */
package com.evverel.onboarding.interests

import com.evverel.network.request.hashtag.HashtagRemoveRequest
import com.evverel.network.request.hashtag.HashtagSaveRequest
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper

class RemoteRepository : Repository {

    override fun saveInterest(hashtag: String, callback: RepositoryCallback) {
        HashtagSaveRequest(
            hashtag, InterestSavedCallback(hashtag, callback)
        ).execute()
    }

    override fun removeInterest(hashtag: String, callback: RepositoryCallback) {
        HashtagRemoveRequest(
            hashtag, InterestRemovedCallback(hashtag, callback)
        ).execute()
    }

    private inner class InterestSavedCallback(
        private val interest: String, private val callback: RepositoryCallback
    ) : NetworkActionCallback<ResponseOk> {

        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            val error = response.error
            // A non-null error takes precedence. Only a response without an error counts as
            // success, and the response body is not inspected.
            if (error != null) {
                callback.onError(error.errorMessageResource)
            } else {
                callback.onInterestSaved(interest)
            }
        }
    }

    private inner class InterestRemovedCallback(
        private val interest: String, private val callback: RepositoryCallback
    ) : NetworkActionCallback<ResponseOk> {

        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            val error = response.error
            if (error != null) {
                callback.onError(error.errorMessageResource)
            } else {
                callback.onInterestRemoved(interest)
            }
        }
    }
}
