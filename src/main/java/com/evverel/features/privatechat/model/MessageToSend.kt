/*
 * Carries the fields of one outgoing private chat message.
 */
package com.evverel.features.privatechat.model

data class MessageToSend(
    val uid: String = "",
    val chatId: String = "",
    val text: String,
    val anonymous: Boolean,
    val newestLoadedItemTimeStamp: Long
)
