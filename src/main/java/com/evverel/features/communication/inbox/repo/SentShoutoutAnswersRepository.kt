/*
 * Contract for fetching answers to a given sent shoutout from an offset, reporting the response or
 * an API error through Callback.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.network.error.APIError
import com.evverel.network.response.shoutout.SentShoutoutAnswerResponse

interface SentShoutoutAnswersRepository {

    fun fetchAnswers(shoutoutId: String, offset: Int, callback: Callback)

    interface Callback {

        fun onAnswersReceiveError(error: APIError)

        fun onAnswersReceived(response: SentShoutoutAnswerResponse)
    }
}
