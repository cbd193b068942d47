/*
 * Parcelable chat message that doubles as a thread question item, exposing its creation time
 * through TimeFormatter and its text collapsed to one line.
 */
package com.evverel.model.domain.chat

import android.os.Parcelable
import com.evverel.extensions.singleLine
import com.evverel.features.thread.ThreadQuestionItem
import com.evverel.util.datetime.TimeFormatter
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatMessage(
    val id: String,
    val text: String,
    val createdAt: Long,
    val uid: String?,
    val avatarUrl: String?,
    val fullName: String?,
    val isOwn: Boolean
) : Parcelable, ThreadQuestionItem {
    /**
     * Both derived properties are recomputed on every read, so later changes in formatting reach
     * existing messages.
     */
    val prettyTime: String
        get() = TimeFormatter.format(createdAt)

    val singleLineBody
        get() = text.singleLine()
}
