/*
 * Carries the payload of an inbox notification: text, sender and recipient, thread details and
 * question photo info. The type string, which defaults to "anonymous", maps to GiftType through
 * English-locale uppercasing, so "public" yields PUBLIC.
 */
package com.evverel.model.domain.inbox

import com.evverel.model.domain.wall.QuestionPhotoInfo
import java.util.Locale

data class InboxNotificationData(
        val text: String = "",
        val qid: String = "",
        val type: String = "anonymous",
        val badgeUrl: String = "",
        val from: String = "",
        val fromName: String = "",
        val to: String = "",
        val toName: String = "",
        val createdAt: Long = 0,
        val category: String = "",
        val contactName: String = "",
        val code: String = "",
        val threadId: String? = "",
        val threadName: String? = "",
        val messagesCount: Int = 0,
        var isOwn: Boolean = false,
        val chat: Boolean = false,
        val questionPhotoInfo: QuestionPhotoInfo? = QuestionPhotoInfo(),
        val schoolName: String? = null
) {
    enum class GiftType {
        PRIVATE, ANONYMOUS, PUBLIC
    }

    /**
     * valueOf throws IllegalArgumentException for any type string outside the three GiftType
     * names.
     */
    fun getGiftType(): GiftType = GiftType.valueOf(type.uppercase(Locale.ENGLISH))

    fun hasMediaPreview(): Boolean = true
}
