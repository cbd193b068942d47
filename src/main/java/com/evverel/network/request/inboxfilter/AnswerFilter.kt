/*
 * Builds the comma-separated chat and answer type list for the inbox, appending a type for each
 * enabled configuration flag.
 */
package com.evverel.network.request.inboxfilter

import com.evverel.configuration.rlt.AppConfiguration

class AnswerFilter : Filter {
    override fun value(): String {
        val appConfiguration = AppConfiguration.instance()
        // These base types are always sent, and each enabled flag adds a comma-prefixed type; with
        // only shoutouts enabled the result is ANSWER,THREAD_ANSWER,SHOUTOUT_ANSWER.
        val stringBuilder = StringBuilder("ANSWER,THREAD_ANSWER")
        if (appConfiguration.isShoutoutEnabled) {
            stringBuilder.append(",SHOUTOUT_ANSWER")
        }
        if (appConfiguration.isAnswerChatEnabled) {
            stringBuilder.append(",CHAT_MESSAGE")
        }
        if (appConfiguration.isPrivateChatEnabled) {
            stringBuilder.append(",PRIVATE_CHAT_MESSAGE")
        }
        return stringBuilder.toString()
    }

    override fun statisticsValue() = "Inbox: Chats"
}
