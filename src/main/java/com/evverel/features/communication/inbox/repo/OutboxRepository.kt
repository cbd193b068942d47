/*
 * Contract for fetching sent shoutouts from an offset, with a paginated result or an API error
 * delivered through Callback.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.Shoutout
import com.evverel.network.error.APIError

interface OutboxRepository {

    fun fetchSentShoutouts(offset: Int, callback: Callback)

    interface Callback {

        fun onSentShoutoutsError(error: APIError)

        fun onSentShoutoutsReceived(response: PaginatedResponse<Shoutout>)
    }
}
