/*
 * Bundles a message list with a hasMore flag and nullable country.
 */
package com.evverel.network.response

data class VipDirectMessagesResponse(
   val messages: List<VipDirectMessage>,
   val hasMore: Boolean,
   val country: String?
)
