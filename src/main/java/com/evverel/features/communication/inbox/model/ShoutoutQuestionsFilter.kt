/*
 * Filter for shoutouts: its request skips everything that is not a shoutout, and its count comes
 * from the holder's shoutout counter.
 */
package com.evverel.features.communication.inbox.model

import com.evverel.features.thread.CounterHolder

class ShoutoutQuestionsFilter(mCounterHolder: CounterHolder) : InboxFilter(mCounterHolder) {

    override val count: Long
        get() = counterHolder.shoutoutsCount

    override fun createRequestConfig(): InboxRequestConfig {
        return InboxRequestConfig(skipNotShoutouts = true)
    }

}
