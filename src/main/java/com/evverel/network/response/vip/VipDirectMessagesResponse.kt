/*
 * Groups a list of messages with a hasMore flag and a country that may be null.
 */
package com.evverel.network.response.vip

data class VipDirectMessagesResponse(
        val messages: List<VipDirectMessage>,
        val hasMore: Boolean,
        val country: String?
)
