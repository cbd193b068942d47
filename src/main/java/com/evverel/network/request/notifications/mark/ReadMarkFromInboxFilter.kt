/*
 * Maps an inbox Filter to the ReadMark of the matching category, so the current filter can become
 * a mark for MarkNotificationsReadRequest.
 */
package com.evverel.network.request.notifications.mark

import com.evverel.network.request.inboxfilter.AllNotificationFilter
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.inboxfilter.LikeFilter
import com.evverel.network.request.inboxfilter.QuestionFilter

class ReadMarkFromInboxFilter(private val filter: Filter) {

    fun marker(): ReadMark {
        // Checked by type with is, so a subclass of a listed filter maps like its parent; every
        // other filter gives OtherReadMark, so CoinsReadMark never comes from here.
        return when (filter) {
            is AnswerFilter -> AnswerReadMark()
            is LikeFilter -> LikeReadMark()
            is QuestionFilter -> QuestionReadMark()
            is AllNotificationFilter -> AllNotificationsReadMark()
            else -> OtherReadMark()
        }
    }
}
