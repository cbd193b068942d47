/*
 * Fetches one page of inbox items for a given filter. Each getRequestData call reads offset and
 * pageLimit from PaginatedRequest at that moment and sends them with the filter's value as the
 * type in the payload.
 */
package com.evverel.network.request.notifications

import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FetchNotificationsRequest(private val filter: Filter) : PaginatedRequest<InboxItem>() {

    public override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.NOTIFICATIONS)

        data.payloadBuilder = PayloadBuilder()
                .offset(offset)
                .limit(pageLimit)
                .type(filter.value())
        // Only the first page gets a cache key; offset 0, pageLimit 20 and filter value v give
        // fetch_notifications_0_20_v, and later pages carry none.
        if (offset == 0) {
            data.cacheKey = "fetch_notifications_" + offset + "_" + pageLimit + "_" + filter.value()
        }

        return data
    }

    override fun getParsingType(): Type {
        return object : TypeToken<PaginatedResponse<InboxItem?>?>() {}.type
    }

    override fun getParsingMapping(): Map<String, String> {
        val mapping = super.getParsingMapping().toMutableMap()
        // Adds an entry pairing items with notifications_ext on top of the inherited mapping,
        // replacing any items entry already there.
        mapping["items"] = "notifications_ext"
        return mapping
    }
}
