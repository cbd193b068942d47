/*
 * Server reply after sending a private chat message, giving both ids.
 */
package com.evverel.network.response.chat

data class PrivateChatSendMessageResponse(val id: String, val messageId: String)
