/*
 * Maps a read mark's marker string to the matching inbox filter.
 */
package com.evverel.network.request.inboxfilter

import com.evverel.network.request.notifications.mark.ReadMark

class FilterFromReadMark(private val readMark: ReadMark) {

    fun filter(): Filter {
        when (readMark.marker()) {
            "QUESTION" -> return QuestionFilter()
            "LIKE" -> return LikeFilter()
            "COINS" -> return CoinsFilter()
            "ANSWER" -> return AnswerFilter()
        }
        // Any other marker, including an unknown one, falls back to OtherFilter.
        return OtherFilter()
    }
}
