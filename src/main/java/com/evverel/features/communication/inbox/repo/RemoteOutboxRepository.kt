/*
 * Fetches sent shoutouts over the network. The request gets the offset and a handler that passes a
 * non-null result to onSentShoutoutsReceived, and otherwise passes the wrapper's error to
 * onSentShoutoutsError.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.network.request.shoutout.FetchShoutoutSentRequest
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteOutboxRepository : OutboxRepository {

    override fun fetchSentShoutouts(offset: Int, callback: OutboxRepository.Callback) {
        val request = FetchShoutoutSentRequest()
        request.offset = offset
        request.callback = NetworkActionCallback { wrapper ->
            val shoutoutSentResponse = wrapper.result
            if (shoutoutSentResponse != null) {
                callback.onSentShoutoutsReceived(shoutoutSentResponse)
            } else {
                // The error must be present when the result is null, or !! throws.
                callback.onSentShoutoutsError(wrapper.error!!)
            }
        }
        request.execute()
    }
}
