/*
 * Filter for questions that adds shoutouts when the configuration enables them, giving
 * QUESTION,SHOUTOUT, or otherwise just QUESTION.
 */
package com.evverel.network.request.inboxfilter

import com.evverel.configuration.rlt.AppConfiguration

class QuestionFilter : Filter {
    override fun value(): String {
        val stringBuilder = StringBuilder("QUESTION")
        if (AppConfiguration.instance().isShoutoutEnabled) {
            stringBuilder.append(",SHOUTOUT")
        }
        return stringBuilder.toString()
    }

    override fun statisticsValue() = ""
}
