/*
 * Requests one page of the blacklist, sending the inherited pageLimit and offset as the payload.
 * The reply is parsed as a PaginatedResponse of BlacklistItem.
 */
package com.evverel.network.request.blacklist

import com.evverel.model.domain.settings.preferences.BlacklistItem
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FetchBlacklistRequest : PaginatedRequest<BlacklistItem>() {

    override fun getRequestData(): RequestData = RequestData(request())
            .apply {
                payloadBuilder = PayloadBuilder()
                    .limit(pageLimit)
                    .offset(offset)
            }

    private fun request(): RequestDefinition = RequestDefinition.BLACKLIST_GET_FULL

    override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<BlacklistItem>?>() {}.type

    /**
     * Copies the inherited mapping and sets key "items" to "blacklist", replacing any "items"
     * entry the parent supplied.
     */
    override fun getParsingMapping(): Map<String, String> = super.getParsingMapping().toMutableMap().apply {
            this["items"] = "blacklist"
        }
}
