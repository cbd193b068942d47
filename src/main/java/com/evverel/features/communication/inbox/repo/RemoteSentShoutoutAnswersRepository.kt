/*
 * Network-backed answers lookup for one sent shoutout. The shoutout id, the offset and the handler
 * all go into the request's constructor, and the handler forwards a non-null result, or else the
 * error, to the caller's Callback.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.network.request.sentshoutout.FetchSentShoutoutAnswers

class RemoteSentShoutoutAnswersRepository : SentShoutoutAnswersRepository {

    override fun fetchAnswers(shoutoutId: String, offset: Int, callback: SentShoutoutAnswersRepository.Callback) {
        val request = FetchSentShoutoutAnswers(shoutoutId, offset) { wrapper ->
                val response = wrapper.result
                if (response != null) {
                    callback.onAnswersReceived(response)
                } else {
                    callback.onAnswersReceiveError(wrapper.error!!)
                }
            }
        request.execute()
    }
}
