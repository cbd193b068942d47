/*
 * Holds one inbox shoutout and derives display values from it: a formatted time, one-line text,
 * and checks for unread answers and a media preview.
 */
package com.evverel.model.domain.inbox

import com.evverel.model.domain.wall.QuestionPhotoInfo
import com.evverel.util.datetime.TimeFormatter

data class Shoutout(val shoutoutId: String, val text: String, val createdAt: Long,
                    val answersCount: Int, val unreadAnswersCount: Int,
                    val questionPhotoInfo: QuestionPhotoInfo? = QuestionPhotoInfo()) {

    val prettyTime: String
        get() = TimeFormatter.format(createdAt)

    fun hasUnreadAnswers(): Boolean = unreadAnswersCount > 0

    /**
     * A whole run of line breaks becomes one space, so "a\r\n\nb" gives "a b".
     */
    val singleLineText: String
        get() = "[\r\n]+".toRegex().replace(text, " ")

    fun hasMediaPreview(): Boolean = questionPhotoInfo != null && questionPhotoInfo.hasMediaPreview()

}
