/*
 * Filter for personal questions: its request skips shoutouts and automatic questions, and its
 * count comes from the holder's personal-questions counter.
 */
package com.evverel.features.communication.inbox.model

import com.evverel.features.thread.CounterHolder

class PersonalQuestionsFilter(mCounterHolder: CounterHolder) : InboxFilter(mCounterHolder) {

    override fun createRequestConfig(): InboxRequestConfig {
        return InboxRequestConfig(skipShoutouts = true, skipAutomaticQuestions = true)
    }

    override val count: Long
        get() = counterHolder.personalQuestionsCount

}
